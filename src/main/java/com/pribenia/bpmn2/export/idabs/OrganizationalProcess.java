package com.pribenia.bpmn2.export.idabs;

/**
 * Identifier of the Organizational Process meta class.
 */
public interface OrganizationalProcess extends GenericObject
{
  // Identifier of the meta class
  public static final String ID = "~gsUiU9B5iiR0[Organizational Process]";
}
