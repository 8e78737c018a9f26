package com.pribenia.bpmn2.importation.idabs;

/**
 * Root meta concept that every idabs class extends.
 */
public interface GenericObject
{
}
