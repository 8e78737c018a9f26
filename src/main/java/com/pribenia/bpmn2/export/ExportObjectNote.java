/*
 * Exports a note as a BPMN textAnnotation holding the note's Comment text, plus an association
 * from that annotation to the annotated element. xmlParent is the annotated element. Both new
 * elements go into that element's own parent when the parent is a collaboration, process or
 * subProcess; otherwise they go into the first process in the document. Only the textAnnotation is
 * returned, and the note has no exported children.
 */
package com.pribenia.bpmn2.export;

import com.pribenia.modeling.api.MegaObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExportObjectNote implements IExportObject {
  private MegaObject note;
  
  public ExportObjectNote(MegaObject megaObject) {
    this.note = megaObject;
  }
  
  public Element createMappedObject(Node xmlParent) {
    // Example: a note on a task inside a process lands in that process. A note on a lane, whose
    // parent is a laneSet, falls back to the document's first process.
    Element xmlParentElement = (Element)xmlParent.getParentNode();
    if (!xmlParentElement.getLocalName().equals("collaboration") && 
      !xmlParentElement
      .getLocalName()
      .equals("process") && 
      !xmlParentElement
      .getLocalName()
      .equals("subProcess")) {
      NodeList processes = xmlParent.getOwnerDocument().getElementsByTagNameNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "process");
      // If the document has no process element, item(0) is null and the createElementNS call below
      // throws a NullPointerException.
      xmlParentElement = (Element)processes.item(0);
    } 
    Element textAnnotation = xmlParentElement.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "textAnnotation");
    textAnnotation.setPrefix("bpmn");
    textAnnotation.setAttribute("id", getId());
    textAnnotation.setIdAttribute("id", true);
    Element text = xmlParentElement.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "text");
    text.setPrefix("bpmn");
    text.setTextContent(this.note.getProp("~f10000000b20[Comment]"));
    textAnnotation.appendChild(text);
    // The annotation is appended before the association, so it precedes the association that
    // references it.
    xmlParentElement.appendChild(textAnnotation);
    Element association = xmlParentElement.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "association");
    association.setPrefix("bpmn");
    // The annotated element's id becomes the targetRef; DOM returns an empty string if the element
    // has no id attribute.
    String parentId = ((Element)xmlParent).getAttribute("id");
    // Example: note id MegaId-N1 on element MegaId-T1 gives Assoc-MegaId-N1-MegaId-T1, so the id
    // is distinct for each note and target pair.
    association.setAttribute("id", "Assoc-" + getId() + "-" + parentId);
    association.setIdAttribute("id", true);
    association.setAttribute("sourceRef", getId());
    association.setAttribute("targetRef", parentId);
    association.setAttribute("associationDirection", "None");
    xmlParentElement.appendChild(association);
    return textAnnotation;
  }
  
  public Object createMappedObjectPropertyValue(Element xmlParent, String tokenizedObjectProperty, Object megaPropertyValue) {
    return null;
  }
  
  public String getId() {
    return "MegaId-" + this.note.getProp("~H20000000550[_HexaIdAbs]");
  }
  
  public List<String> getMappingAssociationEndsToChildren() {
    return new ArrayList<>();
  }
  
  public String getMetaClassName() {
    return this.note.getType("").getClassObject().getProp("Name");
  }
  
  public String getName() {
    return this.note.getProp("~Z20000000D60[Short Name]");
  }
  
  public List<IExportObject> getObjectsByMappingAssociationEnd(String tokenizedAssociationEnd) {
    return null;
  }
  
  public List<String> getProperties() {
    return null;
  }
  
  public String getPropertyValue(String tokenizedPropertyName) {
    return null;
  }
}
