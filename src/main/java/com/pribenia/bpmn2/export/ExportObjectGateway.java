/*
 * Turns a modeling-repository gateway into a BPMN 2.0 gateway element and appends it under the XML
 * parent it is given. One property code on the gateway picks the element tag. The same code also
 * sets the eventGatewayType and instantiate attributes on event-based gateways. The gateway's
 * outgoing sequence flows are scanned for a default flow. Notes attached to the gateway are
 * offered as children through the Note association end, so the caller can export them against the
 * element this class has already created.
 */
package com.pribenia.bpmn2.export;

import com.pribenia.modeling.api.MegaCollection;
import com.pribenia.modeling.api.MegaObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ExportObjectGateway implements IExportObject {
  private MegaObject gateway;
  
  public ExportObjectGateway(MegaObject megaObject) {
    this.gateway = megaObject;
  }
  
  public Element createMappedObject(Node xmlParent) {
    String tagName = getGatewayTag();
    Element xmlObject = xmlParent.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", tagName);
    xmlObject.setPrefix("bpmn");
    xmlObject.setAttribute("name", getName());
    xmlObject.setAttribute("id", getId());
    xmlObject.setIdAttribute("id", true);
    xmlObject.setAttribute("gatewayDirection", "Unspecified");
    // Only the event-based tag carries these attributes; XOREV maps to Exclusive with instantiate
    // false, XOTIN to Exclusive with true, and PARIN to Parallel with true.
    if (tagName.equals("eventBasedGateway")) {
      String mappedGatewayType = this.gateway.getProp("~UzUBNZ3C9PB1[X]");
      String eventGatewayType = "";
      String instantiate = "";
      if (mappedGatewayType.equals("XOREV")) {
        eventGatewayType = "Exclusive";
        instantiate = "false";
      } else if (mappedGatewayType.equals("XOTIN")) {
        eventGatewayType = "Exclusive";
        instantiate = "true";
      } else if (mappedGatewayType.equals("PARIN")) {
        eventGatewayType = "Parallel";
        instantiate = "true";
      } 
      xmlObject.setAttribute("eventGatewayType", eventGatewayType);
      xmlObject.setAttribute("instantiate", instantiate);
    } 
    // Every outgoing sequence flow whose type code is DEF writes the default attribute, so if
    // several are marked DEF the last one iterated wins, because setAttribute overwrites.
    MegaCollection nextSequenceFlows = this.gateway.getCollection("~1sV6luHL75O0[Sequence Flow Element.Next Sequence Flow]", new Object[0]);
    Iterator<MegaObject> i = nextSequenceFlows.iterator();
    while (i.hasNext()) {
      MegaObject sequenceFlow = i.next();
      String sequenceFlowType = sequenceFlow.getProp("~ZzUByd3C9HP1[X]");
      if (sequenceFlowType.equals("DEF"))
        xmlObject.setAttribute("default", "MegaId-" + sequenceFlow.getProp("~H20000000550[_HexaIdAbs]")); 
    } 
    // Documentation is completed before the element is attached to the parent.
    ExportUtilities.completeDocumentation(xmlObject, this.gateway);
    xmlParent.appendChild(xmlObject);
    return xmlObject;
  }
  
  /**
   * Maps the type code to a BPMN tag. XORDB and any unrecognised or empty code both fall back to
   * exclusiveGateway; for example PARIN gives eventBasedGateway and an unknown code gives
   * exclusiveGateway.
   */
  private String getGatewayTag() {
    String gatewayType = "";
    String mappedGatewayType = "";
    mappedGatewayType = this.gateway.getProp("~UzUBNZ3C9PB1[X]");
    if (mappedGatewayType.equals("INCDM")) {
      gatewayType = "inclusiveGateway";
    } else if (mappedGatewayType.equals("CMPLX")) {
      gatewayType = "complexGateway";
    } else if (mappedGatewayType.equals("PARAL")) {
      gatewayType = "parallelGateway";
    } else if (mappedGatewayType.equals("XORDB")) {
      gatewayType = "exclusiveGateway";
    } else if (mappedGatewayType.equals("XOREV") || mappedGatewayType.equals("XOTIN") || mappedGatewayType.equals("PARIN")) {
      gatewayType = "eventBasedGateway";
    } else {
      gatewayType = "exclusiveGateway";
    } 
    return gatewayType;
  }
  
  public Object createMappedObjectPropertyValue(Element xmlParent, String tokenizedObjectProperty, Object megaPropertyValue) {
    return null;
  }
  
  public String getId() {
    return "MegaId-" + this.gateway.getProp("~H20000000550[_HexaIdAbs]");
  }
  
  /**
   * The Note end is the only one listed, and it is the only end that
   * getObjectsByMappingAssociationEnd answers with objects.
   */
  public List<String> getMappingAssociationEndsToChildren() {
    List<String> mappingAssociationEnds = new ArrayList<>();
    mappingAssociationEnds.add("~(Vq4OhHF9jI0[Element with Note.Note]");
    return mappingAssociationEnds;
  }
  
  public String getMetaClassName() {
    return this.gateway.getClassObject().getProp("Name");
  }
  
  public String getName() {
    return this.gateway.getProp("~Z20000000D60[Short Name]");
  }
  
  /**
   * Any end other than Note returns an empty list, never null; each note becomes an
   * ExportObjectNote.
   */
  public List<IExportObject> getObjectsByMappingAssociationEnd(String tokenizedAssociationEnd) {
    List<IExportObject> result = new ArrayList<>();
    if (tokenizedAssociationEnd.equals("~(Vq4OhHF9jI0[Element with Note.Note]")) {
      MegaCollection objects = this.gateway.getCollection(tokenizedAssociationEnd, new Object[0]);
      Iterator<MegaObject> obj_it = objects.iterator();
      while (obj_it.hasNext()) {
        MegaObject obj = obj_it.next();
        result.add(new ExportObjectNote(obj));
      } 
    } 
    return result;
  }
  
  /**
   * getProperties, getPropertyValue and createMappedObjectPropertyValue all return null for
   * gateways.
   */
  public List<String> getProperties() {
    return null;
  }
  
  public String getPropertyValue(String tokenizedPropertyName) {
    return null;
  }
}
