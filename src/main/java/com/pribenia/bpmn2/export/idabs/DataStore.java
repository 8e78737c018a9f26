package com.pribenia.bpmn2.export.idabs;

/**
 * Same warning suppression as in DataObject, since the strings are identifiers. The attributes
 * both classes share, such as Comment, Log and Importance, carry identical identifiers and value
 * codes in each.
 */
@SuppressWarnings("nls")
public class DataStore implements ElementWithNote, MessageFlowElement, DataObjectElement {

	/**
	 * Type ID. C'est le ID ABS de la classe Bpmn.element.metaClass.idAbs
	 */
	public static String ID = "~NFtK3mLMCDW2[Data Store]"; //$NON-NLS-1$

	/**
	 * Attribute IDABS: "Comment"
	 */
	public static final String MA_Comment = "~f10000000b20[X]";

	/**
	 * Attribute IDABS: "Object Meta-Class Identifier"
	 */
	public static final String MA_ObjectMetaClassIdAbs = "~d20000000T60[X]";

	/**
	 * Attribute IDABS: "Log"
	 */
	public static final String MA_Log = "~f20000000b60[X]";

	/**
	 * Attribute IDABS: "Generic Local Name"
	 */
	public static final String MA_GenericLocalName = "~g20000000f60[X]";

	/**
	 * Attribute IDABS: "Comment Header"
	 */
	public static final String MA_CommentHeader = "~l20000000z60[X]";

	/**
	 * Attribute IDABS: "Comment Body"
	 */
	public static final String MA_CommentBody = "~m20000000170[X]";

	/**
	 * Attribute IDABS: "Object Meta-Class Name"
	 */
	public static final String MA_ObjectMetaClassName = "~p20000000D70[X]";

	/**
	 * Attribute IDABS: "Importance"
	 */
	public static final String MA_Importance = "~s20000000P70[X]";
	/**
	 * Codes for MA_Importance, one letter each, the same as in DataObject.
	 */
	public static final String MAV_Importance_Primary = "P";
	public static final String MAV_Importance_Elementary = "E";
	public static final String MAV_Importance_Secondary = "S";

	/**
	 * Attribute IDABS: "Object Origin Identifier"
	 */
	public static final String MA_ObjectOriginIdAbs = "~y20000000n70[X]";

	/**
	 * Attribute IDABS: "Object Availability"
	 */
	public static final String MA_ObjectAvailability = "~z20000000r70[X]";
	/**
	 * MA_ObjectAvailability stores "0" or "1" as a string.
	 */
	public static final String MAV_ObjectAvailability_Unavailable = "0";
	public static final String MAV_ObjectAvailability_Available = "1";

	/**
	 * Attribute IDABS: "Confidentiality Area Identifier"
	 */
	public static final String MA_ConfidentialityAreaIdentifier = "~)20000000z70[X]";

	/**
	 * Attribute IDABS: "Confidentiality Area Name"
	 */
	public static final String MA_ConfidentialityAreaName = "~030000000180[X]";

	/**
	 * Attribute IDABS: "Confidential Object"
	 */
	public static final String MA_ConfidentialObject = "~930000000b80[X]";
	/**
	 * MA_ConfidentialObject uses "0" for public and "1" for confidential; these digits overlap the
	 * availability codes, so keep each tied to its attribute.
	 */
	public static final String MAV_ConfidentialObject_Public = "0";
	public static final String MAV_ConfidentialObject_Confidential = "1";

	/**
	 * Attribute IDABS: "UMLObjectHeader"
	 */
	public static final String MA_UmlObjectHeader = "~KpkSvwOlCDo0[X]";

	/**
	 * Association IDABS: "Package"
	 */
	public static final String MAE_Package = "~R96NB2c2D9HI[Data Store.Package]";

	/**
	 * Association IDABS: "Database"
	 */
	public static final String MAE_Database = "~Ria6VnnDDfLN[Data Store.Database]";

	/**
	 * Association IDABS: "Data Model"
	 */
	public static final String MAE_DataModel = "~ShexVS)xC5X0[Data Store.Data Model]";
}
