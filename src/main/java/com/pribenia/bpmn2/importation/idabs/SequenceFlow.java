package com.pribenia.bpmn2.importation.idabs;

/**
 * Identifier of the Sequence Flow meta class.
 */
public interface SequenceFlow extends GenericObject
{
  // Identifier of the meta class
  public static final String ID = "~0sV6luHL71O0[Sequence Flow]";
}
