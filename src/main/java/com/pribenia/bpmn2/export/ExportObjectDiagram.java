/*
 * Builds the BPMN diagram-interchange part of the export for one repository diagram: a BPMNDiagram
 * holding one BPMNPlane, which is appended to the document's definitions element.
 * createMappedObject copies the drawing objects and sorts them by reversed z-order comparison. It
 * writes a BPMNShape for each node class and a BPMNEdge for each sequence or message flow, then
 * makes a second pass over drawing links for note and data-object associations. Every shape or
 * edge is written only when the semantic element with the computed XML id is already in the
 * document, so semantic export must run first. Collapsed process shapes call
 * exportSubProcessDiagram, which flattens the process's own diagram into the same plane, recursing
 * for nested processes.
 */
package com.pribenia.bpmn2.export;

import com.pribenia.bpmn2.export.idabs.BusinessProcess;
import com.pribenia.bpmn2.export.idabs.DataObject;
import com.pribenia.bpmn2.export.idabs.DataStore;
import com.pribenia.bpmn2.export.idabs.Event;
import com.pribenia.bpmn2.export.idabs.FunctionalActivity;
import com.pribenia.bpmn2.export.idabs.FunctionalProcess;
import com.pribenia.bpmn2.export.idabs.Gateway;
import com.pribenia.bpmn2.export.idabs.MessageFlow;
import com.pribenia.bpmn2.export.idabs.Note;
import com.pribenia.bpmn2.export.idabs.Operation;
import com.pribenia.bpmn2.export.idabs.OrganizationalProcess;
import com.pribenia.bpmn2.export.idabs.Participant;
import com.pribenia.bpmn2.export.idabs.SequenceFlow;
import com.pribenia.bpmn2.export.idabs.SystemProcess;
import com.pribenia.bpmn2.export.idabs.Task;
import com.pribenia.modeling.api.MegaDrawing;
import com.pribenia.modeling.api.MegaObject;
import com.pribenia.modeling.api.jni.MegaDrawingProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implements IExportObject for a diagram; most property-mapping members return null or an empty
 * list because a diagram contributes only DI elements, not semantic properties.
 */
public class ExportObjectDiagram implements IExportObject {
	/**
	 * Source diagram; shape ids, the diagram name and the generator for edge ids all come from it.
	 */
	private MegaObject diagram;
	/**
	 * Graphic view of the diagram, built once in the constructor and read on each
	 * createMappedObject call.
	 */
	private MegaDrawingProxy drawing;
	/**
	 * Process that the diagram describes; its own shape is never turned into a collapsed
	 * subprocess. It is dereferenced for every non-pool node shape, so set it before export.
	 */
	private MegaObject describedProcess;
	
	public ExportObjectDiagram(MegaObject diagram) {
		this.diagram = diagram;
		drawing = new MegaDrawingProxy(diagram);
	}
	
	public void setDescribedProcess(MegaObject process) {
		describedProcess = process;
	}
	
	@Override
	public String getMetaClassName() {
		// Reads the Name property of the diagram's class object.
		return diagram.getType("").getClassObject().getProp("Name");
	}

	@Override
	public String getId() {
		// Uses the same "MegaId-" prefix as getObjectXmlId, so every id in the export follows one
		// scheme.
		return "MegaId-" +diagram.getProp("~H20000000550[_HexaIdAbs]");
	}

	@Override
	public String getName() {
		// Used as the BPMNDiagram name attribute.
		return diagram.getProp("~Z20000000D60[Short Name]");
	}

	@Override
	public List<String> getProperties() {
		// No properties are mapped for a diagram; this returns null rather than an empty list.
		return null;
	}

	@Override
	public String getPropertyValue(String property) {
		// Nothing is mapped, so every property yields null.
		return null;
	}

	@Override
	public Object createMappedObjectPropertyValue(Element objectCreated,
			String property, Object mappedObjectProperty) {

		// Diagrams have no mapped object properties, so no value is created.
		return null;
	}

	/**
	 * parent is the semantic process element. Its id becomes the plane's bpmnElement. The owner
	 * document must already contain a definitions element in the BPMN model namespace, and only
	 * the first one is used.
	 */
	@Override
	public Element createMappedObject(Node parent) {
		// get definitions element ref			
		Element definitions = (Element) parent.getOwnerDocument().getElementsByTagNameNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "definitions").item(0);

		// create BPMN Diagram Element
		Element bpmnDiagram = parent.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/DI","BPMNDiagram");
		// The prefix is set after creation so that serialization writes bpmndi: in front of the
		// namespaced element.
		bpmnDiagram.setPrefix("bpmndi");
		bpmnDiagram.setAttribute("name",getName());
		bpmnDiagram.setAttribute("id", getId());
		// Registers id as an ID attribute, which is what lets Document.getElementById in
		// isXmlIdExists find this element.
		bpmnDiagram.setIdAttribute("id", true);
		
		// The plane is bound to the parent process element through this id.
		String parentXmlId = ((Element)parent).getAttribute("id");
								
		// create BPMN Plane Element
		Element bpmnPlane = parent.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/DI","BPMNPlane");
		bpmnPlane.setPrefix("bpmndi");
		bpmnPlane.setAttribute("bpmnElement", parentXmlId);
		
		// add plane to bpmn diagram
		bpmnDiagram.appendChild(bpmnPlane);
		
		// create bpmn shapes
		ArrayList<MegaDrawing.DrawingObject> listDrawingObject = new ArrayList<MegaDrawing.DrawingObject>();
				
		// The objects are copied into a list because the iterated collection cannot be sorted in
		// place.
		for (Iterator iterObjects = drawing.drawingObjects().iterator(); iterObjects.hasNext(); ) {
			MegaDrawing.DrawingObject drawingObject = (MegaDrawing.DrawingObject) iterObjects.next();
			
			listDrawingObject.add(drawingObject);
		}
			
		// sort objects by Z-Order
		Collections.sort(listDrawingObject, new Comparator<MegaDrawing.DrawingObject>() {
			@Override
			public int compare(MegaDrawing.DrawingObject lhs,
		        		MegaDrawing.DrawingObject rhs) {
		        
		        // Negates zOrderCompare to reverse its order; Collections.sort is stable, so items
		        // that compare equal keep their drawing order.
		        return -1 * lhs.drawingItem().zOrderCompare(rhs.drawingItem());
		    }
		});

		for(MegaDrawing.DrawingObject drawingObject : listDrawingObject) {								
			// Node branch; the continue at its end keeps a node from also being handled as an
			// edge.
			if(isValidObject(drawingObject)) {
				
				String objectXmlId = getObjectXmlId(drawingObject.repositoryObject());
				// Drawing objects whose semantic element was not exported get no shape.
				if(isXmlIdExists(objectXmlId, parent.getOwnerDocument()) == false) {
					continue;
				}
				
				boolean bCreateInnerProcessDiagram = false;
				
				Element bpmnShape = parent.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/DI","BPMNShape");
				bpmnShape.setPrefix("bpmndi");
				// Shape id is the element id plus "-Shape"; edges below build sourceElement and
				// targetElement with the same suffix.
				bpmnShape.setAttribute("id", objectXmlId +"-Shape");
				bpmnShape.setAttribute("bpmnElement", objectXmlId);							

				MegaObject classObject = drawingObject.repositoryObject().getType("").getClassObject();
				
				// is a pool
				if(classObject.sameID(Participant.ID) == true || getObjectXmlId(drawingObject.repositoryObject()).endsWith("POOL") == true) {
					// Orientation is read from the shape name: any name containing "horizontal"
					// gives isHorizontal true.
					if(drawingObject.shape().contains("horizontal") == true) {
						bpmnShape.setAttribute("isHorizontal",  "true");	
					} else {
						bpmnShape.setAttribute("isHorizontal",  "false");
					}
					bpmnShape.setAttribute("isExpanded",  "true");
				} else if((describedProcess.sameID(drawingObject.repositoryObject().getID()) == false) && (ExportEngine.isSubProcessAsCalledProcess() == false)
						&& ((classObject.sameID(SystemProcess.ID) == true) || 
								(classObject.sameID(BusinessProcess.ID) == true) ||
								(classObject.sameID(FunctionalProcess.ID) == true) ||
								(classObject.sameID(OrganizationalProcess.ID) == true))) {

					bpmnShape.setAttribute("isExpanded",  "false");

					bCreateInnerProcessDiagram = true;
				}	
													
				Element bpmnBound = parent.getOwnerDocument().createElementNS("http://www.omg.org/spec/DD/20100524/DC","Bounds");
				bpmnBound.setPrefix("dc");
				// Drawing coordinates are divided by 15 with integer division, so a left of 1507
				// becomes x 100.
				bpmnBound.setAttribute("x", String.valueOf(drawingObject.left()/15));
				bpmnBound.setAttribute("y", String.valueOf(drawingObject.top()/15));
				bpmnBound.setAttribute("width", String.valueOf(drawingObject.width()/15));
				bpmnBound.setAttribute("height", String.valueOf(drawingObject.height()/15));
																					  
				bpmnShape.appendChild(bpmnBound);
				bpmnPlane.appendChild(bpmnShape);
				
				if(bCreateInnerProcessDiagram == true) {
					// The drawn size is overwritten with a fixed 110 by 55; the Bounds element is
					// already in the tree, so setting it now still changes the output.
					bpmnBound.setAttribute("width", "110");
					bpmnBound.setAttribute("height", "55");
					
					// The suffix built from this diagram's id keeps nested shape ids apart from
					// shapes of the same elements elsewhere. The unscaled left and top are passed
					// as the anchor for nested shapes.
					exportSubProcessDiagram(bpmnPlane, drawingObject.repositoryObject().getType(""), "-" +diagram.getProp("~H20000000550[_HexaIdAbs]"), 
							drawingObject.left(), drawingObject.top());
				}
				
				continue;
			}
			
			// Sequence and message flows are drawn as objects here, not as links, so they are
			// handled in this same pass.
			if(isEdgeObject(drawingObject) == true) {
				
				String objectXmlId = "";
				
				// A message flow that involves a data store is exported as a data association, so
				// its id comes from getLinkXmlId and not from the flow itself.
				if (ExportUtilities.isDataStoreMessageFlow(drawingObject.repositoryObject())==false)
					objectXmlId = getObjectXmlId(drawingObject.repositoryObject());
				else
					objectXmlId = getLinkXmlId(drawingObject);
				
				
				if(isXmlIdExists(objectXmlId, parent.getOwnerDocument()) == false) {
					continue;
				}
				
				Element bpmnEdge = parent.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/DI","BPMNEdge");
				bpmnEdge.setPrefix("bpmndi");
				// Edge ids are freshly generated from the repository root, not derived from the
				// element id.
				bpmnEdge.setAttribute("id", "MegaId-" +ExportUtilities.generateHexaIdAbs(diagram.getRoot()));
				
				if (!ExportUtilities.isDataStoreMessageFlow(drawingObject.repositoryObject()))
					bpmnEdge.setAttribute("bpmnElement", getObjectXmlId(drawingObject.repositoryObject()));
				else{
					// Only data-store flows get explicit source and target shape references; other
					// edges carry just bpmnElement.
					bpmnEdge.setAttribute("sourceElement", getSourceObjectId(drawingObject.repositoryObject()) + "-Shape");
					bpmnEdge.setAttribute("targetElement", getTargetObjectId(drawingObject.repositoryObject()) + "-Shape");
					bpmnEdge.setAttribute("bpmnElement", getLinkXmlId(drawingObject));
				}
				
				// Waypoints come from the parent drawing item and only when it is a ModeDrwPath;
				// otherwise the edge is written with no waypoints.
				MegaDrawing.DrawingItem drawingItem = (MegaDrawing.DrawingItem)drawingObject.drawingItem().itemProperty("ParentDrawingItem");
				
				if (drawingItem != null&&drawingItem.drawClassName().equalsIgnoreCase("ModeDrwPath")){
					MegaDrawing.DrawingLinePoints points = (MegaDrawing.DrawingLinePoints) (drawingItem.itemProperty("DrwLine_Points"));
					
					// Each line point is scaled by 15, like the shape bounds.
					for(int i = 0; i < points.count(); i++) {
						int iX = points.abscissa(i);
						int iY = points.ordinate(i);
	
						Element bpmnWaypoint = parent.getOwnerDocument().createElementNS("http://www.omg.org/spec/DD/20100524/DI","waypoint");
						bpmnWaypoint.setPrefix("di");
						bpmnWaypoint.setAttribute("x", String.valueOf(iX/15));
						bpmnWaypoint.setAttribute("y", String.valueOf(iY/15));
						bpmnEdge.appendChild(bpmnWaypoint);	
					}
				}
				
				bpmnPlane.appendChild(bpmnEdge);
			}
		}

		// create bpmn edges
		for (Iterator iter = drawing.drawingLinks().iterator(); iter.hasNext(); ) {
		    MegaDrawing.DrawingLink drawingLink = (MegaDrawing.DrawingLink) iter.next();
			if(isValidLink(drawingLink)) {
				
				String objectXmlId = getLinkXmlId(drawingLink);
				
				if(isXmlIdExists(objectXmlId, parent.getOwnerDocument()) == false) {
					continue;
				}
				
				Element bpmnEdge = parent.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/DI","BPMNEdge");
				bpmnEdge.setPrefix("bpmndi");
				bpmnEdge.setAttribute("id",  "MegaId-" +ExportUtilities.generateHexaIdAbs(diagram.getRoot()));
				// Source and target point at shapes through the "-Shape" suffix, so those shapes
				// should come from the pass above.
				bpmnEdge.setAttribute("sourceElement",  getObjectXmlId(drawingLink.directDrawingObject().repositoryObject()) + "-Shape");
				bpmnEdge.setAttribute("targetElement",  getObjectXmlId(drawingLink.oppositeDrawingObject().repositoryObject()) + "-Shape");
				bpmnEdge.setAttribute("bpmnElement", objectXmlId);
				
				// Here the points are read straight from the link's own drawing item.
				MegaDrawing.DrawingLinePoints points = (MegaDrawing.DrawingLinePoints) drawingLink.drawingItem().itemProperty("DrwLine_Points");
				
				for(int i = 0; i < points.count(); i++) {
					int iX = points.abscissa(i);
					int iY = points.ordinate(i);

					Element bpmnWaypoint = parent.getOwnerDocument().createElementNS("http://www.omg.org/spec/DD/20100524/DI","waypoint");
					bpmnWaypoint.setPrefix("di");
					bpmnWaypoint.setAttribute("x", String.valueOf(iX/15));
					bpmnWaypoint.setAttribute("y", String.valueOf(iY/15));
					bpmnEdge.appendChild(bpmnWaypoint);	
				}
				
				bpmnPlane.appendChild(bpmnEdge);
			}
		}
		
		// The diagram is attached to definitions only after the plane is filled; the plane, not
		// the diagram, is returned to the caller.
		definitions.appendChild(bpmnDiagram);
		
		return bpmnPlane;
	}
	
	/**
	 * True for the thirteen node classes tested below, which are the classes that get a BPMNShape.
	 */
	private boolean isValidObject(MegaDrawing.DrawingObject drawingObject) {
		MegaObject classObject = drawingObject.repositoryObject().getType("").getClassObject();
		if(
				classObject.sameID(Task.ID) == true || 
				classObject.sameID(Operation.ID) == true ||
				classObject.sameID(FunctionalActivity.ID) == true ||
			  	classObject.sameID(Event.ID) == true ||
			  	classObject.sameID(Gateway.ID) == true ||
			  	classObject.sameID(Participant.ID) == true ||
			  	classObject.sameID(DataObject.ID) == true ||
				classObject.sameID(SystemProcess.ID) == true||
				classObject.sameID(OrganizationalProcess.ID) == true ||
				classObject.sameID(FunctionalProcess.ID) == true ||
				classObject.sameID(BusinessProcess.ID) == true  ||
				classObject.sameID(Note.ID) == true ||
				classObject.sameID(DataStore.ID) == true) {
			return true;
		}
		
		return false;
	}
	
	private boolean isXmlIdExists(String id, Document document)
	{
		return (document.getElementById(id) == null) ? false : true;
	}
	
	/**
	 * Only sequence and message flows count as drawn edges.
	 */
	private boolean isEdgeObject(MegaDrawing.DrawingObject drawingObject) {
		MegaObject classObject = drawingObject.repositoryObject().getType("").getClassObject();
		if(
				classObject.sameID(SequenceFlow.ID) == true ||
				classObject.sameID(MessageFlow.ID) == true
		) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Chooses the XML id. Data objects and data stores get suffix REF, for example "MegaId-" +
	 * hexId + "REF". A process that matches the diagram's source gets POOL, and other processes
	 * get CA in called-process mode. Everything else gets the plain id, and null gives "".
	 */
	private String getObjectXmlId(MegaObject object)
	{
		if (object != null) {
			MegaObject classObject = object.getType("").getClassObject();
			if(classObject.sameID(DataObject.ID) == true || classObject.sameID(DataStore.ID) == true) {
				return "MegaId-" +object.getProp("~H20000000550[_HexaIdAbs]") + "REF";
			}
			if((classObject.sameID(SystemProcess.ID) == true) ||
				(classObject.sameID(OrganizationalProcess.ID) == true) ||
				(classObject.sameID(FunctionalProcess.ID) == true) ||
				(classObject.sameID(BusinessProcess.ID) == true)) {
				// The process is compared with the value that megaUnnamedField returns for the
				// diagram's source.
				if(object.sameID(diagram.getSource().megaUnnamedField())) {
					return "MegaId-" +object.getProp("~H20000000550[_HexaIdAbs]") + "POOL";
				}
				if(ExportEngine.isSubProcessAsCalledProcess()) {
					return "MegaId-" +object.getProp("~H20000000550[_HexaIdAbs]") + "CA";
				}
			}
			
			return "MegaId-" +object.getProp("~H20000000550[_HexaIdAbs]");			
		}
		return "";
	}

	private String getSourceObjectId(MegaObject flow)
	{
		MegaObject classObject = flow.getClassObject();
		if(classObject.sameID(SequenceFlow.ID) == true) {
			// Takes the element at index 1 of the Predecessor collection as the flow's source.
			return getObjectXmlId(flow.getCollection("~2sV6luHL79O0[Sequence Flow.Predecessor]", new Object[0]).get(1));
		} else if(classObject.sameID(MessageFlow.ID) == true) {
			// Message flows take their source from the Source Element collection, again at index
			// 1.
			return getObjectXmlId(flow.getCollection("~rSsPXacD9v50[Message Flow.Source Element]", new Object[0]).get(1));
		}
		// Any class other than sequence or message flow yields "".
		return "";
	}
	
	private String getTargetObjectId(MegaObject flow)
	{
		MegaObject classObject = flow.getClassObject();
		if(classObject.sameID(SequenceFlow.ID) == true) {
			// Mirrors getSourceObjectId, using the Successor and Target Element collections.
			return getObjectXmlId(flow.getCollection("~jqV6ztHL71M0[Sequence Flow.Successor]", new Object[0]).get(1));
		} else if(classObject.sameID(MessageFlow.ID) == true) {
			return getObjectXmlId(flow.getCollection("~kSsP7dcD95B0[Message Flow.Target Element]", new Object[0]).get(1));
		}	
		return "";
	}
	
	/**
	 * Accepts a link only when its direct leg is one of three association ends: note attachment,
	 * data-object producer or data-object use.
	 */
	private boolean isValidLink(MegaDrawing.DrawingLink drawingLink) {
		boolean bRC = false;
		if(diagram.getRoot().currentEnvironment().toolkit().sameID(drawingLink.directLegId(), "~zVq4OhHF9fI0[Note.Element with Note]") == true) {
			bRC = true;
		} else if(diagram.getRoot().currentEnvironment().toolkit().sameID(drawingLink.directLegId(), "~hJQqb7kB9TZ0[Data Object.Producer of Data Object]") == true) {
			bRC = true;
		} else if(diagram.getRoot().currentEnvironment().toolkit().sameID(drawingLink.directLegId(), "~GIQqS9kB9Hc0[Data Object Element.Data Object Used]") == true) {
			bRC = true;
		}
		
		return bRC;
	}
	
	/**
	 * Builds association ids. A note gives "Assoc-<direct>-<opposite>". Producer and use put the
	 * opposite end first, as "Dout-<opposite>-<direct>-Assoc" and "Din-<opposite>-<direct>-Assoc".
	 */
	private String getLinkXmlId(MegaDrawing.DrawingLink link) {
		String objectXmlId = getObjectXmlId(link.directDrawingObject().repositoryObject());
		String linkedObjectXmlId = getObjectXmlId(link.oppositeDrawingObject().repositoryObject());
		
		if(diagram.getRoot().currentEnvironment().toolkit().sameID(link.directLegId(), "~zVq4OhHF9fI0[Note.Element with Note]") == true) {
			return "Assoc-" +objectXmlId +"-" +linkedObjectXmlId;
		} else if(diagram.getRoot().currentEnvironment().toolkit().sameID(link.directLegId(), "~hJQqb7kB9TZ0[Data Object.Producer of Data Object]") == true) {
			return "Dout-" +linkedObjectXmlId +"-" +objectXmlId +"-" +"Assoc";
		} else if(diagram.getRoot().currentEnvironment().toolkit().sameID(link.directLegId(), "~GIQqS9kB9Hc0[Data Object Element.Data Object Used]") == true) {
			return "Din-" +linkedObjectXmlId +"-" +objectXmlId +"-" +"Assoc";
		}
		
		return "";	
	}
	/**
	 * Data-store flow ids use the source id first. If the target id ends in REF the result is
	 * Dout-source-target-Assoc; otherwise, if the source ends in REF, it is
	 * Din-source-target-Assoc; otherwise it is "".
	 */
	private String getLinkXmlId(MegaDrawing.DrawingObject dataLink) {
		String objectXmlId = getSourceObjectId(dataLink.repositoryObject());
		String linkedObjectXmlId = getTargetObjectId(dataLink.repositoryObject());
		// The target is tested first, so a flow with REF at both ends gets a Dout id.
		if (linkedObjectXmlId.endsWith("REF"))
			return "Dout-" +objectXmlId +"-" +linkedObjectXmlId +"-" +"Assoc";
		if (objectXmlId.endsWith("REF"))
			return "Din-" +objectXmlId +"-" +linkedObjectXmlId +"-" +"Assoc";
		
		return "";
	}

	@Override
	public List<String> getMappingAssociationEndsToChildren() {
		// An empty list means no children are walked from a diagram.
		return new ArrayList<String>();
	}

	@Override
	public List<IExportObject> getObjectsByMappingAssociationEnd(
			String metaAssociationEndId) {
		// No association end maps to children, so null is returned for any id.
		return null;
	}
	
	/**
	 * Picks the Description association end for each of the four process classes; any other class
	 * falls back to "Description".
	 */
	private String getDescriptionMetaAssociationEnd(MegaObject megaProcess) {
		if(megaProcess.getType("").getClassObject().sameID(SystemProcess.ID) == true) {
			return "~gtbpWvSHx410[System Process.Description]";
		} else if(megaProcess.getType("").getClassObject().sameID(OrganizationalProcess.ID) == true) {
			return "~jsUi3DB5i0T2[Organizational Process.Description]";
		} else if(megaProcess.getType("").getClassObject().sameID(BusinessProcess.ID) == true) {
			return "~Zk)gumQ9p4C0[Business Process.Description]";
		} else if(megaProcess.getType("").getClassObject().sameID(FunctionalProcess.ID) == true) {
			return "~5y4veGl58Pb0[Functional Process.Description]";
		}
		
		return "Description";
	}
				
	/**
	 * Flattens the process's own BPMN diagram into the given plane. Nested shapes are moved so the
	 * diagram's top-left node, less a 5-unit margin, sits at the parent shape's position
	 * (father_X, father_Y in drawing units). Shape ids carry the suffix so they stay unique.
	 */
	private void exportSubProcessDiagram(Element bpmnPlane, MegaObject megaProcess, String suffix, int father_X, int father_Y) {

		MegaObject megaSubDiagram = null;
		// Takes the first description diagram whose property matches one of the four listed codes;
		// the rest are ignored.
		for (Iterator iter2 = megaProcess.getCollection(getDescriptionMetaAssociationEnd(megaProcess), new Object[0]).iterator(); iter2.hasNext(); ) {
			MegaObject megaDiagram = (MegaObject) iter2.next();
			String strMgTp = megaDiagram.getProp("~PekPCSs3ii10[X]");
			if(
					strMgTp.equals("BPMNSYSPROC") == true ||
				strMgTp.equals("BPMNFLOWCHART") == true ||
				strMgTp.equals("BPMNFUNPROC") == true ||
				strMgTp.equals("BPMNBIZPROC") == true) {
				megaSubDiagram = megaDiagram;
				break;
			}
		}
		
		// With no matching diagram, or one that does not exist, nothing is added.
		if(megaSubDiagram != null  && megaSubDiagram.exists() == true) {
			MegaDrawingProxy megaDrawing = new MegaDrawingProxy(megaSubDiagram);

			// create bpmn shapes
			ArrayList<MegaDrawing.DrawingObject> listDrawingObject = new ArrayList<MegaDrawing.DrawingObject>();
					
			for (Iterator iterObjects = megaDrawing.drawingObjects().iterator(); iterObjects.hasNext(); ) {
				MegaDrawing.DrawingObject drawingObject = (MegaDrawing.DrawingObject) iterObjects.next();
				
				listDrawingObject.add(drawingObject);
			}
				
			// sort objects by Z-Order
			Collections.sort(listDrawingObject, new Comparator<MegaDrawing.DrawingObject>() {
				@Override
				public int compare(MegaDrawing.DrawingObject lhs,
			        		MegaDrawing.DrawingObject rhs) {
			        
			        return -1 * lhs.drawingItem().zOrderCompare(rhs.drawingItem());
			    }
			});
					
			// -1 marks that no minimum has been found; the loop collects the smallest left and top
			// among exported nodes.
			int adjust_X = -1;
			int adjust_Y = -1;
			
			// compute offset position
			for(MegaDrawing.DrawingObject drawingObject : listDrawingObject) {								
				if(isValidObject(drawingObject)) {
					String objectXmlId = getObjectXmlId(drawingObject.repositoryObject());
					if(isXmlIdExists(objectXmlId, bpmnPlane.getOwnerDocument()) == false) {
						continue;
					}
					
					MegaObject classObject = drawingObject.repositoryObject().getType("").getClassObject();

					// Skips the process itself, participants and pools, so the offset reflects
					// only inner nodes.
					if(drawingObject.repositoryObject().getType("").sameID(megaProcess.getID()) == true ||
							classObject.sameID(Participant.ID) == true ||
							getObjectXmlId(drawingObject.repositoryObject()).endsWith("POOL") == true) {
						// skip pool/participant/process diagram
						continue;
					}
					if(adjust_X == -1 || adjust_X > drawingObject.left()) {
						adjust_X = drawingObject.left();
					}
					if(adjust_Y == -1 || adjust_Y > drawingObject.top()) {
						adjust_Y = drawingObject.top();
					}
				}
			}
			
			// Adds a 5-unit margin. For example, with min left 3000 and father_X 1500, a node at
			// 3000 gets x = (1500 + 3000 - 3005)/15 = 99. With no qualifying node, the -1 becomes
			// 4.
			adjust_X += 5;
			adjust_Y += 5;
			

			// export objects
			for(MegaDrawing.DrawingObject drawingObject : listDrawingObject) {								
				
				if(isValidObject(drawingObject)) {
					
					String objectXmlId = getObjectXmlId(drawingObject.repositoryObject());
					if(isXmlIdExists(objectXmlId, bpmnPlane.getOwnerDocument()) == false) {
						continue;
					}
					
					MegaObject classObject = drawingObject.repositoryObject().getType("").getClassObject();

					if(drawingObject.repositoryObject().getType("").sameID(megaProcess.getID()) == true ||
							classObject.sameID(Participant.ID) == true ||
							getObjectXmlId(drawingObject.repositoryObject()).endsWith("POOL") == true) {
						// skip pool/participant/process diagram
						continue;
					}

					boolean bCreateInnerProcessDiagram = false;
					
					Element bpmnShape = bpmnPlane.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/DI","BPMNShape");
					bpmnShape.setPrefix("bpmndi");
					// The suffix goes only into the shape id; bpmnElement stays unsuffixed, so
					// several shapes can reference one semantic element.
					bpmnShape.setAttribute("id", objectXmlId +suffix +"-Shape");
					bpmnShape.setAttribute("bpmnElement", objectXmlId);							
											
					// Here every nested process shape is collapsed and recursed into, with no
					// described-process or called-process test.
					if((classObject.sameID(SystemProcess.ID) == true) ||
							(classObject.sameID(BusinessProcess.ID) == true) ||
							(classObject.sameID(FunctionalProcess.ID) == true) ||
							(classObject.sameID(OrganizationalProcess.ID) == true)) {

						bpmnShape.setAttribute("isExpanded",  "false");
						bCreateInnerProcessDiagram = true;
					}	
														
					Element bpmnBound = bpmnPlane.getOwnerDocument().createElementNS("http://www.omg.org/spec/DD/20100524/DC","Bounds");
					bpmnBound.setPrefix("dc");
					bpmnBound.setAttribute("x", String.valueOf((father_X +(drawingObject.left() -adjust_X))/15));
					bpmnBound.setAttribute("y", String.valueOf((father_Y +(drawingObject.top() -adjust_Y))/15));
					bpmnBound.setAttribute("width", String.valueOf(drawingObject.width()/15));
					bpmnBound.setAttribute("height", String.valueOf(drawingObject.height()/15));
																						  
					bpmnShape.appendChild(bpmnBound);
					bpmnPlane.appendChild(bpmnShape);	
					
					if(bCreateInnerProcessDiagram == true) {
						bpmnBound.setAttribute("width", "110");
						bpmnBound.setAttribute("height", "55");
						// The recursive call replaces the suffix with this subdiagram's id instead
						// of extending it.
						exportSubProcessDiagram(bpmnPlane, drawingObject.repositoryObject().getType(""), "-" +megaSubDiagram.getProp("~H20000000550[_HexaIdAbs]"), 
								drawingObject.left(), drawingObject.top());
					}
				} else if(isEdgeObject(drawingObject) == true) {
					
					String objectXmlId = "";
					// Same data-store choice as in createMappedObject.
					if (ExportUtilities.isDataStoreMessageFlow(drawingObject.repositoryObject())==false)
						objectXmlId = getObjectXmlId(drawingObject.repositoryObject());
					else
						objectXmlId=getLinkXmlId(drawingObject);
					
					if(isXmlIdExists(objectXmlId, bpmnPlane.getOwnerDocument()) == false) {
						continue;
					}
					
					Element bpmnEdge = bpmnPlane.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/DI","BPMNEdge");
					bpmnEdge.setPrefix("bpmndi");
					bpmnEdge.setAttribute("id",  "MegaId-" +ExportUtilities.generateHexaIdAbs(diagram.getRoot()));
					if (!ExportUtilities.isDataStoreMessageFlow(drawingObject.repositoryObject()))
						bpmnEdge.setAttribute("bpmnElement", getObjectXmlId(drawingObject.repositoryObject()));
					else{
						// Source and target shape ids take the suffix, matching the nested shape
						// ids.
						bpmnEdge.setAttribute("sourceElement", (getSourceObjectId(drawingObject.repositoryObject()) + suffix +"-Shape"));
						bpmnEdge.setAttribute("targetElement", (getTargetObjectId(drawingObject.repositoryObject()) + suffix +"-Shape"));
						bpmnEdge.setAttribute("bpmnElement", getLinkXmlId(drawingObject));
					}
					
					MegaDrawing.DrawingItem drawingItem = (MegaDrawing.DrawingItem)drawingObject.drawingItem().itemProperty("ParentDrawingItem");
					
					if (drawingItem != null && drawingItem.drawClassName().equalsIgnoreCase("ModeDrwPath")){
						MegaDrawing.DrawingLinePoints points = (MegaDrawing.DrawingLinePoints) drawingItem.itemProperty("DrwLine_Points");
							
						for(int i = 0; i < points.count(); i++) {
							int iX = points.abscissa(i);
							int iY = points.ordinate(i);
		
							Element bpmnWaypoint = bpmnPlane.getOwnerDocument().createElementNS("http://www.omg.org/spec/DD/20100524/DI","waypoint");
							bpmnWaypoint.setPrefix("di");
							// Waypoints get the same translation as the nested bounds, then the
							// division by 15.
							bpmnWaypoint.setAttribute("x", String.valueOf((father_X +(iX -adjust_X))/15));
							bpmnWaypoint.setAttribute("y", String.valueOf((father_Y +(iY -adjust_Y))/15));
							bpmnEdge.appendChild(bpmnWaypoint);	
						}
					}
					
					bpmnPlane.appendChild(bpmnEdge);
				}
			}
				
			// create bpmn edges
			for (Iterator iter = megaDrawing.drawingLinks().iterator(); iter.hasNext(); ) {
			    MegaDrawing.DrawingLink drawingLink = (MegaDrawing.DrawingLink) iter.next();
				if(isValidLink(drawingLink)) {
					
					String objectXmlId = getLinkXmlId(drawingLink);
					
					if(isXmlIdExists(objectXmlId, bpmnPlane.getOwnerDocument()) == false) {
						continue;
					}
					
					Element bpmnEdge = bpmnPlane.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/DI","BPMNEdge");
					bpmnEdge.setPrefix("bpmndi");
					bpmnEdge.setAttribute("id",  "MegaId-" +ExportUtilities.generateHexaIdAbs(diagram.getRoot()));
					// Endpoint shape ids take the suffix so they resolve to the shapes written in
					// this call.
					bpmnEdge.setAttribute("sourceElement",  (getObjectXmlId(drawingLink.directDrawingObject().repositoryObject()) +suffix +"-Shape"));
					bpmnEdge.setAttribute("targetElement",  (getObjectXmlId(drawingLink.oppositeDrawingObject().repositoryObject()) +suffix +"-Shape"));
					bpmnEdge.setAttribute("bpmnElement", objectXmlId);
					
					MegaDrawing.DrawingLinePoints points = (MegaDrawing.DrawingLinePoints) drawingLink.drawingItem().itemProperty("DrwLine_Points");
					
					for(int i = 0; i < points.count(); i++) {
						int iX = points.abscissa(i);
						int iY = points.ordinate(i);

						Element bpmnWaypoint = bpmnPlane.getOwnerDocument().createElementNS("http://www.omg.org/spec/DD/20100524/DI","waypoint");
						bpmnWaypoint.setPrefix("di");
						// Same translation and scaling as the object waypoints above.
						bpmnWaypoint.setAttribute("x", String.valueOf((father_X +(iX -adjust_X))/15));
						bpmnWaypoint.setAttribute("y", String.valueOf((father_Y +(iY -adjust_Y))/15));
						bpmnEdge.appendChild(bpmnWaypoint);	
					}
					
					bpmnPlane.appendChild(bpmnEdge);
				}
			}
		} 
	}
}
