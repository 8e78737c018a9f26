/*
 * Exports a participant owned by a process as a BPMN lane inside a laneSet under the given parent.
 * The first laneSet found below the parent is reused and is created only when none exists yet. As
 * a result, every internal participant exported under the same parent ends up in one laneSet. Each
 * BPMN element linked to the participant is listed as a flowNodeRef. Notes are offered as children
 * through the Note end, as for gateways.
 */
package com.pribenia.bpmn2.export;

import com.pribenia.modeling.api.MegaCollection;
import com.pribenia.modeling.api.MegaObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExportObjectInternalParticipant implements IExportObject {
  private MegaObject participant;
  
  public ExportObjectInternalParticipant(MegaObject megaObject) {
    this.participant = megaObject;
  }
  
  public Element createMappedObject(Node xmlParent) {
    // getElementsByTagNameNS searches all descendants of the parent, not only direct children.
    // item(0) is null when no laneSet exists, which triggers the creation below.
    NodeList laneSets = ((Element)xmlParent).getElementsByTagNameNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "laneSet");
    Element laneSetElement = (Element)laneSets.item(0);
    if (laneSetElement == null) {
      laneSetElement = xmlParent.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "laneSet");
      laneSetElement.setPrefix("bpmn");
      xmlParent.appendChild(laneSetElement);
    } 
    Element laneElement = xmlParent.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "lane");
    laneElement.setPrefix("bpmn");
    laneElement.setAttribute("name", getName());
    laneElement.setAttribute("id", getId());
    laneElement.setIdAttribute("id", true);
    // The lane receives one flowNodeRef per linked element, and an empty collection leaves the
    // lane with no refs.
    MegaCollection bpmnElements = this.participant.getCollection("~vzUBMz2C9vL0[Participant.BPMN Element]", new Object[0]);
    Iterator<MegaObject> i = bpmnElements.iterator();
    while (i.hasNext()) {
      MegaObject bpmnElement = i.next();
      Element flowNodeRefElement = xmlParent.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "flowNodeRef");
      flowNodeRefElement.setPrefix("bpmn");
      // The ref text is the XML id that ExportUtilities.getObjectXmlId computes for the element's
      // type object.
      String elementId = ExportUtilities.getObjectXmlId(bpmnElement.getType(""));
      flowNodeRefElement.setTextContent(elementId);
      laneElement.appendChild(flowNodeRefElement);
    } 
    // The lane is attached only after all its refs are added. The lane, not the laneSet, is
    // returned, so later children such as notes see the lane as their parent.
    laneSetElement.appendChild(laneElement);
    return laneElement;
  }
  
  public Object createMappedObjectPropertyValue(Element xmlParent, String tokenizedObjectProperty, Object megaPropertyValue) {
    return null;
  }
  
  public String getId() {
    return "MegaId-" + this.participant.getProp("~H20000000550[_HexaIdAbs]");
  }
  
  public List<String> getMappingAssociationEndsToChildren() {
    List<String> mappingAssociationEnds = new ArrayList<>();
    mappingAssociationEnds.add("~(Vq4OhHF9jI0[Element with Note.Note]");
    return mappingAssociationEnds;
  }
  
  public String getMetaClassName() {
    return this.participant.getType("").getClassObject().getProp("Name");
  }
  
  /**
   * When the participant has at least one assignment, the short name of the get(1) entry of that
   * collection is used. Otherwise the participant's own short name is used. The collection is
   * fetched twice.
   */
  public String getName() {
    String name = "";
    if (this.participant.getCollection("~)4ORSxcC9fe0[Participant.Assignment]", new Object[0]).size() > 0) {
      name = (this.participant.getCollection("~)4ORSxcC9fe0[Participant.Assignment]", new Object[0])).get(1).getProp("~Z20000000D60[Short Name]");
    } else {
      name = this.participant.getProp("~Z20000000D60[Short Name]");
    } 
    return name;
  }
  
  /**
   * Only the Note end yields objects, and any other end gives an empty list.
   */
  public List<IExportObject> getObjectsByMappingAssociationEnd(String tokenizedAssociationEnd) {
    List<IExportObject> result = new ArrayList<>();
    if (tokenizedAssociationEnd.equals("~(Vq4OhHF9jI0[Element with Note.Note]")) {
      MegaCollection objects = this.participant.getCollection(tokenizedAssociationEnd, new Object[0]);
      Iterator<MegaObject> obj_it = objects.iterator();
      while (obj_it.hasNext()) {
        MegaObject obj = obj_it.next();
        result.add(new ExportObjectNote(obj));
      } 
    } 
    return result;
  }
  
  public List<String> getProperties() {
    return null;
  }
  
  public String getPropertyValue(String tokenizedPropertyName) {
    return null;
  }
}
