package com.pribenia.bpmn2.importation.idabs;

/**
 * Identifier of the Functional Process meta class.
 */
public interface FunctionalProcess extends GenericObject
{
  // Identifier of the meta class
  public static final String ID = "~(C8hQrA481B0[Functional Process]";
}
