package com.pribenia.bpmn2.export.idabs;

/**
 * Identifier of the Task meta class.
 */
public interface Task extends GenericObject
{
  // Identifier of the meta class
  public static final String ID = "~Pyc40Cn08f30[Task]";
}
