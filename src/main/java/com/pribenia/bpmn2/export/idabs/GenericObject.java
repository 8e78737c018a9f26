package com.pribenia.bpmn2.export.idabs;

/**
 * Root meta concept that every idabs class extends.
 */
public interface GenericObject
{
}
