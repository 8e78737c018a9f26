package com.pribenia.bpmn2.importation.idabs;

/**
 * Identifier of the Message Flow meta class.
 */
public interface MessageFlow extends GenericObject
{
  // Identifier of the meta class
  public static final String ID = "~CK0MCRcD9bV1[Message Flow]";
}
