/*
 * Exports a BPMN process object as a bpmn:process element and drives the export of its contents.
 * createMappedObject writes only the process element itself. getMappingAssociationEndsToChildren
 * tells the caller which association ends to walk, chosen by the process's metaclass.
 * getObjectsByMappingAssociationEnd wraps the objects found on each end in the matching exporter:
 * activities, lanes, notes, flow objects chosen by metaclass, sub or called processes, and
 * description diagrams.
 */
package com.pribenia.bpmn2.export;

import com.pribenia.bpmn2.export.idabs.BusinessProcess;
import com.pribenia.bpmn2.export.idabs.DataObject;
import com.pribenia.bpmn2.export.idabs.Event;
import com.pribenia.bpmn2.export.idabs.FunctionalProcess;
import com.pribenia.bpmn2.export.idabs.Gateway;
import com.pribenia.bpmn2.export.idabs.MessageFlow;
import com.pribenia.bpmn2.export.idabs.OrganizationalProcess;
import com.pribenia.bpmn2.export.idabs.Participant;
import com.pribenia.bpmn2.export.idabs.SequenceFlow;
import com.pribenia.bpmn2.export.idabs.SystemProcess;
import com.pribenia.modeling.api.MegaCollection;
import com.pribenia.modeling.api.MegaObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ExportObjectProcess implements IExportObject {
  private MegaObject bpmnProcess;
  
  public ExportObjectProcess(MegaObject megaObject) {
    this.bpmnProcess = megaObject;
  }
  
  /**
   * Children are not created here; they come from the association ends listed below, exported
   * against the returned element.
   */
  public Element createMappedObject(Node xmlParent) {
    Element xmlObject = xmlParent.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "process");
    xmlObject.setPrefix("bpmn");
    xmlObject.setAttribute("name", getName());
    xmlObject.setAttribute("id", getId());
    xmlObject.setIdAttribute("id", true);
    ExportUtilities.completeDocumentation(xmlObject, this.bpmnProcess);
    xmlParent.appendChild(xmlObject);
    return xmlObject;
  }
  
  public Object createMappedObjectPropertyValue(Element xmlParent, String tokenizedObjectProperty, Object megaPropertyValue) {
    return null;
  }
  
  public String getId() {
    return "MegaId-" + this.bpmnProcess.getProp("~H20000000550[_HexaIdAbs]");
  }
  
  /**
   * Internal Participant is first in every list. A process whose metaclass matches none of the
   * four known ids gets only that end.
   */
  public List<String> getMappingAssociationEndsToChildren() {
    List<String> mappingAssociationEnds = new ArrayList<>();
    mappingAssociationEnds.add("~Y(UBHA3C9Tq0[BPMN Process.Internal Participant]");
    // The metaclass is compared by id with the constants from the idabs classes. Each branch adds
    // its owned activities, nested processes, owned elements, notes and description diagrams.
    if (this.bpmnProcess.getType("").getClassObject().sameID(SystemProcess.ID)) {
      mappingAssociationEnds.add("~vZqt8X(C8Ho0[System Process.Owned Task]");
      mappingAssociationEnds.add("~DyIHNMaPze10[System Process.Owned System Process]");
      mappingAssociationEnds.add("~7yUBY83C9jn0[BPMN Process.Owned Element]");
      mappingAssociationEnds.add("~(Vq4OhHF9jI0[Element with Note.Note]");
      mappingAssociationEnds.add("~gtbpWvSHx410[System Process.Description]");
    } else if (this.bpmnProcess.getType("")
      .getClassObject()
      .sameID(OrganizationalProcess.ID)) {
      mappingAssociationEnds.add("~btpE28rzyOE0[Organizational Process.Owned Operation]");
      mappingAssociationEnds.add("~QzUBSC3C9Dt0[Organizational Process.Owned Organizational Process]");
      mappingAssociationEnds.add("~7yUBY83C9jn0[BPMN Process.Owned Element]");
      mappingAssociationEnds.add("~(Vq4OhHF9jI0[Element with Note.Note]");
      mappingAssociationEnds.add("~jsUi3DB5i0T2[Organizational Process.Description]");
    } else if (this.bpmnProcess.getType("").getClassObject().sameID(BusinessProcess.ID)) {
      mappingAssociationEnds.add("~mP89K9KH9zv0[Business Process.Functional Process]");
      mappingAssociationEnds.add("~6R65VIXKpG10[Business Process.Organizational Process]");
      mappingAssociationEnds.add("~qVMZFyutyS40[Business Process.System Process]");
      mappingAssociationEnds.add("~8l)gvmQ9pKE0[Business Process.Component]");
      mappingAssociationEnds.add("~7yUBY83C9jn0[BPMN Process.Owned Element]");
      mappingAssociationEnds.add("~(Vq4OhHF9jI0[Element with Note.Note]");
      mappingAssociationEnds.add("~Zk)gumQ9p4C0[Business Process.Description]");
    } else if (this.bpmnProcess.getType("")
      .getClassObject()
      .sameID(FunctionalProcess.ID)) {
      mappingAssociationEnds.add("~iE8hRsA48rD0[Functional Process.Owned Functional Activity]");
      mappingAssociationEnds.add("~rzUBEN3C9fz0[Functional Process.Owned Functional Process]");
      mappingAssociationEnds.add("~7yUBY83C9jn0[BPMN Process.Owned Element]");
      mappingAssociationEnds.add("~(Vq4OhHF9jI0[Element with Note.Note]");
      mappingAssociationEnds.add("~5y4veGl58Pb0[Functional Process.Description]");
    } 
    return mappingAssociationEnds;
  }
  
  public String getMetaClassName() {
    return this.bpmnProcess.getType("").getClassObject().getProp("Name");
  }
  
  public String getName() {
    return this.bpmnProcess.getProp("~Z20000000D60[Short Name]");
  }
  
  public List<IExportObject> getObjectsByMappingAssociationEnd(String tokenizedAssociationEnd) {
    List<IExportObject> result = new ArrayList<>();
    // Activities owned by system, organizational and functional processes are all wrapped the same
    // way, as ExportObjectActivity.
    if (tokenizedAssociationEnd.equals("~vZqt8X(C8Ho0[System Process.Owned Task]") || 
      tokenizedAssociationEnd.equals("~btpE28rzyOE0[Organizational Process.Owned Operation]") || 
      tokenizedAssociationEnd.equals("~iE8hRsA48rD0[Functional Process.Owned Functional Activity]")) {
      MegaCollection objects = this.bpmnProcess.getCollection(tokenizedAssociationEnd, new Object[0]);
      Iterator<MegaObject> obj_it = objects.iterator();
      while (obj_it.hasNext()) {
        MegaObject obj = obj_it.next();
        result.add(new ExportObjectActivity(obj));
      } 
    } else if (tokenizedAssociationEnd.equals("~Y(UBHA3C9Tq0[BPMN Process.Internal Participant]")) {
      MegaCollection objects = this.bpmnProcess.getCollection(tokenizedAssociationEnd, new Object[0]);
      Iterator<MegaObject> obj_it = objects.iterator();
      while (obj_it.hasNext()) {
        MegaObject obj = obj_it.next();
        result.add(new ExportObjectInternalParticipant(obj));
      } 
    } else if (tokenizedAssociationEnd.equals("~(Vq4OhHF9jI0[Element with Note.Note]")) {
      MegaCollection objects = this.bpmnProcess.getCollection(tokenizedAssociationEnd, new Object[0]);
      Iterator<MegaObject> obj_it = objects.iterator();
      while (obj_it.hasNext()) {
        MegaObject obj = obj_it.next();
        result.add(new ExportObjectNote(obj));
      } 
    } else if (tokenizedAssociationEnd.equals("~7yUBY83C9jn0[BPMN Process.Owned Element]")) {
      MegaCollection objects = this.bpmnProcess.getCollection(tokenizedAssociationEnd, new Object[0]);
      Iterator<MegaObject> obj_it = objects.iterator();
      while (obj_it.hasNext()) {
        MegaObject obj = obj_it.next();
        if (obj.getType("").getClassObject().sameID(Gateway.ID)) {
          result.add(new ExportObjectGateway(obj.getType("")));
        } else if (obj.getType("").getClassObject().sameID(Event.ID)) {
          result.add(new ExportObjectEvent(obj.getType("")));
        } else if (obj.getType("").getClassObject().sameID(SequenceFlow.ID)) {
          // Sequence flows that fail isValidSequenceFlow are dropped.
          if (ExportUtilities.isValidSequenceFlow(obj.getType("")))
            result.add(new ExportObjectSequenceFlow(obj.getType(""))); 
        } else if (obj.getType("").getClassObject().sameID(DataObject.ID)) {
          result.add(new ExportObjectDataObject(obj.getType("")));
        } else if (obj.getType("").getClassObject().sameID(MessageFlow.ID)) {
          // Valid message flows go to the data-store exporter when isDataStoreMessageFlow holds,
          // and to ExportObjectMessageFlow otherwise.
          if (ExportUtilities.isValidMessageFlow(obj.getType(""))) {
            if (!ExportUtilities.isDataStoreMessageFlow(obj.getType("")))
              result.add(new ExportObjectMessageFlow(obj.getType(""))); 
            else
              result.add(new ExportObjectDataStoreMessageFlow(obj.getType(""))); 
          } 
        } else if (obj.getType("").getClassObject().sameID(Participant.ID)) {
          // A participant counts as internal only if it is also found by id in this process's
          // Internal Participant collection. Internal participants become lanes, and all others
          // are exported as external participants.
          if (this.bpmnProcess.getCollection("~Y(UBHA3C9Tq0[BPMN Process.Internal Participant]", new Object[0]).get(obj.getType("").getID()).exists()) {
            result.add(new ExportObjectInternalParticipant(obj.getType("")));
          } else {
            result.add(new ExportObjectExternalParticipant(obj.getType("")));
          } 
        } 
      } 
    } else if ((tokenizedAssociationEnd.equals("~DyIHNMaPze10[System Process.Owned System Process]") || 
      tokenizedAssociationEnd.equals("~QzUBSC3C9Dt0[Organizational Process.Owned Organizational Process]") || 
      tokenizedAssociationEnd.equals("~rzUBEN3C9fz0[Functional Process.Owned Functional Process]")) || 
      tokenizedAssociationEnd.equals("~mP89K9KH9zv0[Business Process.Functional Process]") || 
      tokenizedAssociationEnd.equals("~6R65VIXKpG10[Business Process.Organizational Process]") || 
      tokenizedAssociationEnd.equals("~qVMZFyutyS40[Business Process.System Process]") || 
      tokenizedAssociationEnd.equals("~8l)gvmQ9pKE0[Business Process.Component]")) {
      MegaCollection objects = this.bpmnProcess.getCollection(tokenizedAssociationEnd, new Object[0]);
      Iterator<MegaObject> obj_it = objects.iterator();
      while (obj_it.hasNext()) {
        MegaObject obj = obj_it.next();
        // The ExportEngine setting is read once per object. When set, each nested or component
        // process is exported as a called process; otherwise it is exported as a subprocess. The
        // raw object is passed, not its getType("").
        if (ExportEngine.isSubProcessAsCalledProcess()) {
          result.add(new ExportObjectCalledProcess(obj));
        } else {
          result.add(new ExportObjectSubProcess(obj));
        } 
      } 
    } else if (tokenizedAssociationEnd.equals("~gtbpWvSHx410[System Process.Description]") || 
      tokenizedAssociationEnd.equals("~jsUi3DB5i0T2[Organizational Process.Description]") || 
      tokenizedAssociationEnd.equals("~5y4veGl58Pb0[Functional Process.Description]") || 
      tokenizedAssociationEnd.equals("~Zk)gumQ9p4C0[Business Process.Description]")) {
      MegaCollection objects = this.bpmnProcess.getCollection(tokenizedAssociationEnd, new Object[0]);
      Iterator<MegaObject> obj_it = objects.iterator();
      while (obj_it.hasNext()) {
        MegaObject obj = obj_it.next();
        // Only the four BPMN diagram type codes are kept, and diagrams with any other code are
        // skipped. Each kept diagram is told which process it describes.
        String diagramType = obj.getProp("~PekPCSs3ii10[X]");
        if (diagramType.equals("BPMNSYSPROC") || 
          diagramType.equals("BPMNFLOWCHART") || 
          diagramType.equals("BPMNFUNPROC") || 
          diagramType.equals("BPMNBIZPROC")) {
          ExportObjectDiagram exportDiagram = new ExportObjectDiagram(obj);
          exportDiagram.setDescribedProcess(this.bpmnProcess.getType(""));
          result.add(exportDiagram);
        } 
      } 
    } 
    // An end that matches no branch returns an empty list.
    return result;
  }
  
  /**
   * getProperties, getPropertyValue and createMappedObjectPropertyValue all return null for
   * processes.
   */
  public List<String> getProperties() {
    return null;
  }
  
  public String getPropertyValue(String tokenizedPropertyName) {
    return null;
  }
}
