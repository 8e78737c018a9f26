package com.pribenia.bpmn2.export.idabs;

/**
 * Identifier of the Operation meta class.
 */
public interface Operation extends GenericObject
{
  // Identifier of the meta class
  public static final String ID = "~OsUiS9B5iiQ0[Operation]";
}
