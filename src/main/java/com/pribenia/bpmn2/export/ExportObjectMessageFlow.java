/*
 * Writes a model message flow as a bpmn:messageFlow element. Placement ignores the parent passed
 * in: the element is always appended to the first collaboration element in the whole document.
 * Source and target references are resolved through ExportUtilities.getObjectXmlId and written
 * only when the model has them. The name comes from the flow's content object. Message flows have
 * no exported children.
 */
package com.pribenia.bpmn2.export;

import com.pribenia.modeling.api.MegaObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExportObjectMessageFlow implements IExportObject {
  private MegaObject messageFlow;
  
  public ExportObjectMessageFlow(MegaObject megaObject) {
    this.messageFlow = megaObject;
  }
  
  public Element createMappedObject(Node xmlParent) {
    // Precondition: a collaboration element must already exist in the document. Otherwise item(0)
    // is null and the appendChild call below throws a NullPointerException.
    NodeList collaborations = xmlParent.getOwnerDocument()
      .getElementsByTagNameNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "collaboration");
    Element collaborationElement = (Element)collaborations.item(0);
    Element messageFlowElement = xmlParent.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "messageFlow");
    messageFlowElement.setPrefix("bpmn");
    messageFlowElement.setAttribute("name", getName());
    messageFlowElement.setAttribute("id", getId());
    messageFlowElement.setIdAttribute("id", true);
    // An empty source collection leaves sourceRef absent rather than empty. When entries exist,
    // only the get(1) entry is used, and the target below follows the same rule.
    if (this.messageFlow.getCollection("~rSsPXacD9v50[Message Flow.Source Element]", new Object[0]).size() > 0) {
      MegaObject sourceElement = (this.messageFlow.getCollection("~rSsPXacD9v50[Message Flow.Source Element]", new Object[0])).get(1);
      String sourceElementId = ExportUtilities.getObjectXmlId(sourceElement);
      messageFlowElement.setAttribute("sourceRef", sourceElementId);
    } 
    if (this.messageFlow.getCollection("~kSsP7dcD95B0[Message Flow.Target Element]", new Object[0]).size() > 0) {
      MegaObject targetElement = (this.messageFlow.getCollection("~kSsP7dcD95B0[Message Flow.Target Element]", new Object[0])).get(1);
      String targetElementId = ExportUtilities.getObjectXmlId(targetElement);
      messageFlowElement.setAttribute("targetRef", targetElementId);
    } 
    // Documentation is added before the element is appended to the collaboration.
    ExportUtilities.completeDocumentation(messageFlowElement, this.messageFlow);
    collaborationElement.appendChild(messageFlowElement);
    return messageFlowElement;
  }
  
  public Object createMappedObjectPropertyValue(Element xmlParent, String tokenizedObjectProperty, Object megaPropertyValue) {
    return null;
  }
  
  public String getId() {
    return "MegaId-" + this.messageFlow.getProp("~H20000000550[_HexaIdAbs]");
  }
  
  public List<String> getMappingAssociationEndsToChildren() {
    return new ArrayList<>();
  }
  
  public String getMetaClassName() {
    return this.messageFlow.getType("").getClassObject().getProp("Name");
  }
  
  /**
   * Returns the short name of the get(1) content object, or an empty string when the flow has no
   * content.
   */
  public String getName() {
    String name = "";
    if (this.messageFlow.getCollection("~zVsPGacD9T30[Message Flow.Content]", new Object[0]).size() > 0) {
      name = (this.messageFlow.getCollection("~zVsPGacD9T30[Message Flow.Content]", new Object[0])).get(1).getProp("~Z20000000D60[Short Name]");
    } 
    return name;
  }
  
  /**
   * Unlike the gateway and participant exporters, this returns null rather than an empty list.
   */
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
