package com.pribenia.bpmn2.importation.idabs;

/**
 * Identifier of the Participant meta class.
 */
public interface Participant extends GenericObject
{
  // Identifier of the meta class
  public static final String ID = "~K)UB3w2C9v80[Participant]";
}
