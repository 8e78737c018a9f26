package com.pribenia.bpmn2.importation.idabs;

/**
 * Identifier of the Event meta class.
 */
public interface Event extends GenericObject
{
  // Identifier of the meta class
  public static final String ID = "~Ixqa3EfC9v10[Event]";
}
