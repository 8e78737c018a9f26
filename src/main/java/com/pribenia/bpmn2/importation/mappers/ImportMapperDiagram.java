/*
 * Builds one drawing from a BPMN diagram block. initialize creates the diagram object and its
 * drawing, and startChildElement handles the plane, shapes, bounds, edges and waypoints. Shapes
 * are placed as soon as their bounds arrive. Edges are stored as BpmnEdge records with their
 * waypoints and reshaped only when the diagram closes, either through the drawn item of a mapped
 * object or by matching a drawing link's end objects against the stored source and target. File
 * coordinates are multiplied by SCALING_FACTOR throughout. m_mgDrawItem, m_listCoordinate and
 * m_bskiptag carry state between the start and end callbacks of one element.
 */
package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.idabs.Diagram;
import com.pribenia.bpmn2.importation.idabs.Participant;
import com.pribenia.modeling.api.MegaCurrentEnvironment;
import com.pribenia.modeling.api.MegaDrawing;
import com.pribenia.modeling.api.MegaDrawing.DrawingItem;
import com.pribenia.modeling.api.MegaDrawing.DrawingLinePoints;
import com.pribenia.modeling.api.MegaDrawing.DrawingLineStyle;
import com.pribenia.modeling.api.MegaDrawing.DrawingLink;
import com.pribenia.modeling.api.MegaException;
import com.pribenia.modeling.api.MegaObject;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.MegaSite;
import com.pribenia.modeling.api.jni.MegaDrawingProxy;
import com.pribenia.modeling.api.util.MegaErrorManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import org.xml.sax.Attributes;

public class ImportMapperDiagram implements ImportMapper {
	MegaObject m_mgobjDiagram;
	MegaDrawingProxy m_mgDrawing;
	MegaObject m_mgobjAttNature;
	ImportEngine m_importEngine;
	/**
	 * Item of the shape or edge being read; set at BPMNShape or BPMNEdge start, then released or
	 * handed to a BpmnEdge at its end.
	 */
	MegaDrawing.DrawingItem m_mgDrawItem;
	/**
	 * Source and target ids for an edge whose bpmnElement maps to a link rather than an object;
	 * reset at each BPMNEdge start.
	 */
	Object mgIdSource;
	Object mgIdTarget;
	/**
	 * Waypoints of the current edge in file units, emptied after each BPMNEdge end.
	 */
	ArrayList<Coordinate> m_listCoordinate = new ArrayList<ImportMapperDiagram.Coordinate>();
	/**
	 * True between a BPMNLabel's start and end, so Bounds nested in the label do not reposition
	 * the shape.
	 */
	boolean m_bskiptag = false;
	String m_strBpmnId;
	/**
	 * Edges collected during the diagram, processed in file order when BPMNDiagram closes.
	 */
	ArrayList<BpmnEdge> m_listBpmnEdge = new ArrayList<BpmnEdge>();
	/**
	 * Every file coordinate is multiplied by this, so a BPMN x of 100 becomes 1500 in the drawing.
	 */
	private final int SCALING_FACTOR = 15;
	
	/**
	 * Selects how BPMNPlane finds the process the new diagram describes.
	 */
	boolean m_bFirstDiagram;

	class Coordinate{
		int m_x;
		int m_y;
		public Coordinate(int x, int y){
			m_x = x;
			m_y = y;
		}
	}

	/**
	 * One stored edge: either a drawn item with null ids, or a source/target pair with a null
	 * item, plus its own copy of the waypoints.
	 */
	class BpmnEdge{
		MegaDrawing.DrawingItem m_drwItem;
		Object m_sourceId;
		Object m_targetId;
		ArrayList<Coordinate> m_Coordinates;
		

		public BpmnEdge(DrawingItem drawingItem, Object sourceId, Object targetId, ArrayList<Coordinate> coordinates) {
			m_drwItem =  drawingItem;
			m_sourceId = sourceId;
			m_targetId = targetId;
			m_Coordinates = coordinates;
		}

	}
	public ImportMapperDiagram(ImportEngine importEngine, boolean firstDiagram) {
		m_importEngine = importEngine;
		m_bFirstDiagram = firstDiagram;
	}

	@Override
	public ImportMapper startElement(String uri, String localName,
			String qName, Attributes attributes) throws MegaException {
		// Never creates a sub-mapper; nested tags of the diagram are all handled by this instance.
		return null;
	}


	@Override
	public void initialize(String uri, String localName, String qName,
			Attributes attributes) {
		String diagramShortName;
		// Process type "FP" selects one diagram group, "OP" another, and every other value the
		// third.
		if(m_importEngine.getProcessType().equals("FP"))
			createDiagram(m_importEngine.getRoot(), "BPMNFUNPROC");
		else if(m_importEngine.getProcessType().equals("OP"))
			createDiagram(m_importEngine.getRoot(), "BPMNFLOWCHART");
		else
			createDiagram(m_importEngine.getRoot(), "BPMNSYSPROC");
		
		String diagramName = attributes.getValue("name");
		if (diagramName != null) {
			// Hyphens are dropped, e.g. "Order-Entry" gives "OrderEntry"; without a name attribute
			// the short name is left unset.
			diagramShortName= diagramName.replace("-","");
			m_mgobjDiagram.setProp("~Z20000000D60[Short Name]", diagramShortName);
		}


	}

	/**
	 * Creates the diagram object and sets its group property. Wraps it in the drawing proxy used
	 * by all later placements, and turns on one view plan.
	 */
	private void createDiagram(MegaRoot mgRoot, String diagramGroup) {
		m_mgobjDiagram = mgRoot.getCollection(Diagram.ID, new Object[0]).create();
		m_mgobjDiagram.setProp("~PekPCSs3ii10[X]", diagramGroup);
		m_mgDrawing = new MegaDrawingProxy(m_mgobjDiagram);
		m_mgDrawing.setViewPlanVisibility("~mcp2f5X)CH7D[BPMNxP Data Store]", true);
	}
	

	@Override
	public void startChildElement(String uri, String localName, String qName,
			Attributes attributes) {
		

		// data specific to an xml tag
		m_strBpmnId = attributes.getValue("bpmnElement");
		// Mega id of the object imported for this tag's bpmnElement; null when the tag has no
		// bpmnElement or the import map has no entry for it.
		Object mgid = null;

		if (m_strBpmnId != null) {
			mgid = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(m_strBpmnId);

		}
		if(ImportUtilities.checkUri("bpmndi", uri) && localName.equals("BPMNPlane") ) {
			// The first diagram is attached to the engine's described process; each later one is
			// attached to the process named by the plane's own bpmnElement.
			if (m_bFirstDiagram) {
				if(m_importEngine.getDescribedProcessId()!=null && !m_importEngine.getDescribedProcessId().isEmpty()) {
					MegaObject mgobjProc;
					// The described process id is first tried directly as an object id; if no such
					// object exists it is taken as a BPMN id and translated through the import
					// map.
					mgobjProc = m_importEngine.getRoot().getObjectFromID(m_importEngine.getDescribedProcessId());
					if (mgobjProc.exists()) {
						mgobjProc.getCollection("~HIedE)fyADy0[Description]", new Object[0]).add(m_mgobjDiagram.getID());
					}
					else {
						mgobjProc.release();
						mgobjProc = m_importEngine.getRoot().getObjectFromID(m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(m_importEngine.getDescribedProcessId()));
						if (mgobjProc.exists()) {
							mgobjProc.getCollection("~HIedE)fyADy0[Description]", new Object[0]).add(m_mgobjDiagram.getID());
						}

					}
					mgobjProc.release();
				}
			}
			else {
				// it is not the 1st diagram of the diagram block -> associate processes described by each BPMNPlane to the newly created diagram
				MegaObject mgobjProc;
				mgobjProc = m_importEngine.getRoot().getObjectFromID(m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(m_strBpmnId));
				if (mgobjProc.exists()) {
					mgobjProc.getCollection("~HIedE)fyADy0[Description]", new Object[0]).add(m_mgobjDiagram.getID());
				}
				mgobjProc.release();
			}
			



		}
		else if(ImportUtilities.checkUri("bpmndi", uri) && localName.equals("BPMNShape")) {

			// Cleared first so that a shape whose object is unmapped or missing leaves no item,
			// and its Bounds are then skipped.
			m_mgDrawItem = null;
			if (mgid != null) {
				MegaObject mgobjTemp = m_importEngine.getRoot().getObjectFromID(mgid);
				if (mgobjTemp.exists()) {
					m_mgDrawItem = m_mgDrawing.megaObjectInsert(mgobjTemp);
					// Because && binds tighter than ||, a participant gets the horizontal shape
					// when isHorizontal is absent and the user parameter is "1", or when
					// isHorizontal is "true".
					if (mgobjTemp.getClassObject().sameID(Participant.ID) && 
							 (attributes.getValue("isHorizontal") == null && m_importEngine.getRoot().currentEnvironment().getUserParameter("General", "HorizontalShapesForBpmnDiagrams").equals("1") ||
							  attributes.getValue("isHorizontal") != null && attributes.getValue("isHorizontal").equals("true"))) {
						MegaCurrentEnvironment curEnv = m_importEngine.getRoot().currentEnvironment();
						MegaSite curSite = curEnv.site();
						String horizontalShapePath = curSite.getStandardPath() + "/Pictures.7220/Method/participant_horizontal.mgs";
						m_mgDrawItem.setItemProperty("ModeOcc_Shape", horizontalShapePath);
						curSite.release();
						curEnv.release();

					}
				}
				mgobjTemp.release();
			}
		}
		else if(ImportUtilities.checkUri("bpmndi", uri) && localName.equals("BPMNLabel")) {
			m_bskiptag= true;
		}
		else if(ImportUtilities.checkUri("dc", uri) && localName.equals("Bounds")) {
			//Bounding shape
			if (m_mgDrawItem != null && !m_bskiptag) {
				String x = attributes.getValue("x");		//optional
				String y = attributes.getValue("y");		// optional
				String height = attributes.getValue("height");	// optional
				String width = attributes.getValue("width");	// optional

				// Values are truncated to int. Example: x=100.7, y=50, width=80, height=40 gives
				// left 100, top 50, right 180, bottom 90, so setPos receives 1500, 750, 2700,
				// 1350. The centre (140, 70) becomes 2100, 1050. Without x or width the right edge
				// stays 0, and without y or height the bottom stays 0.
				int 
				nLeft=0, 
				nRight=0,
				nTop=0, 
				nBottom=0;

				if (x != null && !x.isEmpty()) {
					nLeft =  Double.valueOf(x).intValue();
				}

				if (y != null && !y.isEmpty()) {
					nTop = Double.valueOf(y).intValue();
				}

				if (width != null && !width.isEmpty() && x != null && !x.isEmpty()) {
					nRight = Double.valueOf(x).intValue() + Double.valueOf(width).intValue();
				}

				if (height != null && !height.isEmpty() && y != null && !y.isEmpty()) {

					nBottom = Double.valueOf(y).intValue() + Double.valueOf(height).intValue();
				}

				m_mgDrawItem.setPos(nLeft*SCALING_FACTOR, nTop*SCALING_FACTOR, nRight*SCALING_FACTOR, nBottom*SCALING_FACTOR);

				double centerX = (double)(nLeft+nRight)/2;
				double centerY = (double)(nTop+nBottom)/2;

				int nCenterX = (int) Math.round(centerX* SCALING_FACTOR);
				int nCenterY = (int) Math.round(centerY* SCALING_FACTOR);

				m_mgDrawItem.setAbscissa(nCenterX);
				m_mgDrawItem.setOrdinate(nCenterY);
			}

		}
		else if(ImportUtilities.checkUri("bpmndi", uri) && localName.equals("BPMNEdge")) {

			mgIdSource = null;
			mgIdTarget = null;
			if (mgid != null) {

				MegaObject mgobjTemp = m_importEngine.getRoot().getObjectFromID(mgid);
				if (mgobjTemp.exists()) {
					// An edge whose bpmnElement maps to an object is placed as an item and kept in
					// m_mgDrawItem until the edge ends.
					m_mgDrawItem = m_mgDrawing.megaObjectInsert(mgobjTemp);
					mgobjTemp.release();
				}
			}
			else {

				// Otherwise the bpmnElement may name a link, whose source and target ids are kept
				// for matching at diagram end.
				if (m_importEngine.getImportMap().getLinkMegaIdsFromBpmnId(m_strBpmnId) != null) {
					mgIdSource = m_importEngine.getImportMap().getLinkMegaIdsFromBpmnId(m_strBpmnId).mgidSource;
					mgIdTarget = m_importEngine.getImportMap().getLinkMegaIdsFromBpmnId(m_strBpmnId).mgidTarget;
				}


			}
		}

		else if(ImportUtilities.checkUri("di", uri) && localName.equals("waypoint")) {
			String x = attributes.getValue("x");		//optional
			String y = attributes.getValue("y");		// optional
			int nX=0, nY= 0;

			if (x!= null && !x.isEmpty())
				nX = Double.valueOf(x).intValue();

			if (y != null && !y.isEmpty())
				nY = Double.valueOf(y).intValue();

			// Waypoints are truncated like bounds and stored unscaled; scaling is applied only
			// when they are written to a line.
			m_listCoordinate.add(new Coordinate(nX,nY));

		}

	}

	/**
	 * Writes the drawing's line points to the error manager log as "[ x, y] " pairs on one line.
	 */
	private void dumpPoints(DrawingLinePoints drawingLinePoints) {
		StringBuilder message = new StringBuilder();
		for (int i=0; i< drawingLinePoints.count(); i++) {
			message.append("[ ");
			message.append(drawingLinePoints.getAbscissa(i));
			message.append(", ");
			message.append(drawingLinePoints.getOrdinate(i));
			message.append("] ");

		}
		message.append("\r\n");
		MegaErrorManager megaErrorManager = new MegaErrorManager(m_importEngine.getRoot().currentEnvironment().site());
		megaErrorManager.logWrite(message.toString());
	}

	/**
	 * Writes the waypoints to the log, scaled as they would be drawn, in the same format as
	 * dumpPoints.
	 */
	private void dumpCoordinates(ArrayList<Coordinate> coordinates) {
		StringBuilder message = new StringBuilder();
		for (int i=0; i< coordinates.size(); i++) {
			message.append("[ ");
			message.append(coordinates.get(i).m_x * SCALING_FACTOR);
			message.append(", ");
			message.append(coordinates.get(i).m_y * SCALING_FACTOR);
			message.append("] ");

		}
		message.append("\r\n");
		MegaErrorManager megaErrorManager = new MegaErrorManager(m_importEngine.getRoot().currentEnvironment().site());
		megaErrorManager.logWrite(message.toString());
	}

	/**
	 * Replaces the line's points with the waypoints. Middle points are removed, leaving the two
	 * ends; the first end is set, each interior waypoint is inserted before index n in order, and
	 * the last end is set at index size-1. Example: waypoints (10,10),(20,10),(20,30) give
	 * (150,150),(300,150),(300,450). With bInverse the caller's list is reversed in place.
	 */
	private void changeItemPoints(DrawingItem drwItem, ArrayList<Coordinate> coordinates, boolean bInverse){
		// Change Item Points
		DrawingLinePoints drwLinePoints = (DrawingLinePoints) drwItem.getItemProperty("DrwLine_Points");
		while(drwLinePoints.count()>2) drwLinePoints.removePoint(1);
		// An inverse link runs from the last waypoint to the first.
		if (bInverse) java.util.Collections.reverse(coordinates);

		// 1st point
		drwLinePoints.setAbscissa(0, coordinates.get(0).m_x * SCALING_FACTOR);
		drwLinePoints.setOrdinate(0, coordinates.get(0).m_y * SCALING_FACTOR);
		int n=0;
		ListIterator<Coordinate> it =  coordinates.listIterator(0);
		while(it.hasNext()) {
			Coordinate coordinate = it.next();
			if (n!=0 && n!=coordinates.size()-1) 
				drwLinePoints.insertPointBefore(n, coordinate.m_x * SCALING_FACTOR, coordinate.m_y * SCALING_FACTOR);
			n++;
		}

		int nCount=coordinates.size()-1;
		drwLinePoints.setAbscissa(nCount, coordinates.get(nCount).m_x * SCALING_FACTOR);
		drwLinePoints.setOrdinate(nCount, coordinates.get(nCount).m_y * SCALING_FACTOR);

		// set new points in drawItem
		drwItem.setItemProperty("DrwLine_Points", drwLinePoints);
		
		// The label centre is the midpoint of the first segment, so the example gives
		// ((150+300)/2, (150+150)/2) = (225, 150).
		double centerX = (drwLinePoints.getAbscissa(0) + drwLinePoints.getAbscissa(1) ) / 2.0 ; //center abscissa
		double centerY = (drwLinePoints.getOrdinate(0) + drwLinePoints.getOrdinate(1) ) / 2.0 ; //center ordinate
		
		int nCenterX = (int) Math.round(centerX);
		int nCenterY = (int) Math.round(centerY);
		
		// set label position
		for (  Iterator iterator = drwItem.getSubDrawingItems().iterator(); iterator.hasNext(); ) {
			// Only the path twin of an attribute item under a ModeOcc sub-item, whose diagram type
			// field matches the given id, is moved to that centre.
			final DrawingItem subDrwItem = (DrawingItem)iterator.next();	
	    	if ( subDrwItem.getDrawClassName().equalsIgnoreCase("ModeOcc")) { 			
	    		for (  Iterator iterator1 = subDrwItem.getSubDrawingItems().iterator(); iterator1.hasNext(); ) {
	    			final DrawingItem subDrwItem1 = (DrawingItem)iterator1.next();
	    			if ( subDrwItem1.getDrawClassName().equalsIgnoreCase("ModeObjAttribute")) { 
	    				 MegaObject mgObjTmp = (MegaObject) subDrwItem1.getItemProperty("ModeAttribute_DiagramTypeField");
	    				 if (mgObjTmp.sameID("~EDY9igIC9Dh0[Flow parameters]")) {
	    					 DrawingItem drwTwin = (DrawingItem) subDrwItem1.getItemProperty("ModeAttribute_PathTwin");
	    					 drwTwin.setAbscissa(nCenterX);
	    					 drwTwin.setOrdinate(nCenterY);
	    				 }
	    			}
	    		}
	    	}
		}
		

		// Emptying the list is how the link loop in endElement knows the waypoints were applied.
		coordinates.clear();
	}

	@Override
	public boolean endElement(String uri, String localName, String qName){
		boolean bEnd = false;

		if(ImportUtilities.checkUri("bpmndi", uri) && localName.equals("BPMNShape")) {
			if(m_mgDrawItem!=null) {
				// Shape items are released as soon as the shape ends, while edge items stay alive
				// until diagram end.
				m_mgDrawItem.release();
				m_mgDrawItem=null;
			}
		}

		else if(ImportUtilities.checkUri("bpmndi", uri) && localName.equals("BPMNEdge")) {
			// The waypoints are copied because m_listCoordinate is cleared below and reused by the
			// next edge.
			ArrayList<Coordinate> coordinates = new ArrayList<Coordinate>();
			coordinates.addAll(m_listCoordinate);

			// An item-based edge takes precedence. Otherwise the edge is stored only if both link
			// ends were found, and an edge with neither is dropped.
			if(m_mgDrawItem != null && m_bskiptag == false){
				m_listBpmnEdge.add(
						new BpmnEdge(m_mgDrawItem, null, null, coordinates)
						);
				m_mgDrawItem = null;
			}

			else if(mgIdSource != null && mgIdTarget != null) {
				m_listBpmnEdge.add(
						new BpmnEdge(null, mgIdSource, mgIdTarget, coordinates)
						);
			}

			m_listCoordinate.clear();
		}
		else if(ImportUtilities.checkUri("bpmndi", uri) && localName.equals("BPMNLabel")) {
			m_bskiptag = false;
		}

		else if(ImportUtilities.checkUri("bpmndi", uri) && localName.equals("BPMNDiagram")) {

			// Change Points on edges and release dwgItem
			Iterator<BpmnEdge> it = m_listBpmnEdge.iterator();
			// Edges are applied only here, once every shape and edge of the diagram has been
			// placed; linkedItems holds links that have already received waypoints.
			ArrayList<DrawingItem> linkedItems = new ArrayList<DrawingItem>();
			while (it.hasNext()) {
				BpmnEdge bpmnEdge = it.next();

				DrawingItem drwItem = bpmnEdge.m_drwItem;
				Object mgIdSource = bpmnEdge.m_sourceId;
				Object mgIdTarget = bpmnEdge.m_targetId;
				ArrayList<Coordinate> coordinates = bpmnEdge.m_Coordinates;

				if (drwItem != null) {
					// The path that is reshaped is the item's parent, and only when that parent is
					// a ModeDrwPath.
					DrawingItem drwItemTwin = (DrawingItem) drwItem.getItemProperty("ParentDrawingItem");
					if (drwItemTwin.getDrawClassName().equalsIgnoreCase("ModeDrwPath")) {
						changeItemPoints(drwItemTwin, coordinates, false);
					}
					drwItem.release();
				}

				else if( mgIdSource!= null && mgIdTarget!= null) {

					// Recover all drawing links
					for (Iterator iterator =  m_mgDrawing.getDrawingLinks().iterator(); iterator.hasNext();) {
						// Link-based edges are matched by scanning every drawing link in turn and
						// skipping those already in linkedItems.
						MegaDrawing.DrawingLink drwLink = (DrawingLink) iterator.next();

						//Recover MegaObject source and target 
						MegaObject mgObject1 = drwLink.getDirectDrawingObject().getRepositoryObject();
						MegaObject mgObject2 = drwLink.getOppositeDrawingObject().getRepositoryObject();

						// set line style 
						DrawingItem drwItem1 = drwLink.getDrawingItem();
						if (linkedItems.contains(drwItem1)) continue;
						// Style 1 is set and the middle points are removed on each link visited,
						// whether or not it matches this edge.
						DrawingLineStyle drwStyle = drwItem1.getLineStyle();
						drwStyle.setStyle(1);
						drwItem1.setLineStyle(drwStyle);

						// remove all middle points
						DrawingLinePoints drwLinePoints = (DrawingLinePoints) drwItem1.getItemProperty("DrwLine_Points");
						while(drwLinePoints.count()>2) drwLinePoints.removePoint(1);

						if (mgObject1.sameID(mgIdSource) && mgObject2.sameID(mgIdTarget)) {

							changeItemPoints(drwItem1, coordinates, false);

						}
						else if (mgObject1.sameID(mgIdTarget) && mgObject2.sameID(mgIdSource)) {
							// A link drawn from target to source gets the waypoints reversed, so
							// its points still run from its own first end to its last.
							changeItemPoints(drwItem1, coordinates, true);
						}
						drwLinePoints.release();
						mgObject1.release();
						mgObject2.release();
						// An edge's waypoints go to the first drawing link it matches, and a link takes
						// one edge's waypoints only.
						if (coordinates.isEmpty()) {
							linkedItems.add(drwItem1);
							break;
						}
					}
				}
				

			}
			
			// After all edges are applied, the drawing is flushed and the diagram opened before
			// both handles are released; returning true ends this mapper.
			m_mgDrawing.flush();
			m_mgobjDiagram.callMethod("Open", new Object[0]);
			m_mgDrawing.release();
			m_mgobjDiagram.release();
			bEnd = true;
		}
		return bEnd;
	}

	@Override
	public void characters(char[] ch, int start, int length) {

	}


}
