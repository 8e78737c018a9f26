package com.pribenia.bpmn2.export.idabs;

/**
 * Every constant here is an identifier, not display text, so the Eclipse "nls" warning about
 * non-externalized strings is silenced for the whole class.
 */
@SuppressWarnings("nls")
public class DataObject implements BPMNOwnedElement, ElementWithNote {

	/**
	 * Type ID. C'est le ID ABS de la classe Bpmn.element.metaClass.idAbs
	 */
	public static String ID = "~WIQqh8jB9TB0[Data Object]"; //$NON-NLS-1$

	/**
	 * Attribute IDABS: "Retention Time"
	 */
	public static final String MA_RetentionTime = "~wNtGR(qLriS0[X]";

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
	 * Codes allowed for MA_Importance; the attribute holds one letter, matched as an exact string.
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
	 * MA_ObjectAvailability holds the digit as a string, "0" or "1", not a boolean.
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
	 * MA_ConfidentialObject reuses "0" and "1" with another meaning, so a value only makes sense
	 * next to the attribute it was read from.
	 */
	public static final String MAV_ConfidentialObject_Public = "0";
	public static final String MAV_ConfidentialObject_Confidential = "1";

	/**
	 * Attribute IDABS: "Destruction"
	 */
	public static final String MA_Destruction = "~g2G)wu)vsSL0[X]";

	/**
	 * Attribute IDABS: "Data Object State"
	 */
	public static final String MA_DataObjectState = "~h25DSlas7zD0[X]";

	/**
	 * Attribute IDABS: "Generic Label"
	 */
	public static final String MA_GenericLabel = "~CoK3h1oc8Di0[X]";

	/**
	 * Attribute IDABS: "Access"
	 */
	public static final String MA_Access = "~VNtGR(qLr0R0[X]";

	/**
	 * Attribute IDABS: "Storage Time"
	 */
	public static final String MA_StorageTime = "~eNtGR(qLraR0[X]";

	/**
	 * Attribute IDABS: "Storage Location"
	 */
	public static final String MA_StorageLocation = "~nNtGR(qLr8S0[X]";

	/**
	 * Attribute IDABS: "Identification"
	 */
	public static final String MA_Identification = "~JKtGwtqLrSO0[X]";

	/**
	 * Attribute IDABS: "Retention Location"
	 */
	public static final String MA_RetentionLocation = "~3KtGR(qLrGT0[X]";

	/**
	 * Attribute IDABS: "Collection"
	 */
	public static final String MA_Collection = "~wPAYaj81EfQO[X]";
	/**
	 * MA_Collection takes "N" or "Y" as one-letter strings.
	 */
	public static final String MAV_Collection_No = "N";
	public static final String MAV_Collection_Yes = "Y";

	/**
	 * Attribute IDABS: "Data-Object Type"
	 */
	public static final String MA_DataObjectType = "~vca)ZMWNEP12[X]";
	/**
	 * Codes for MA_DataObjectType do not follow the English names: ExternalData is "D", Other is
	 * "A" and Instruction is "N", so compare against these constants rather than a first letter.
	 */
	public static final String MAV_DataObjectType_QualityRecord = "Q";
	public static final String MAV_DataObjectType_ExternalData = "D";
	public static final String MAV_DataObjectType_Other = "A";
	public static final String MAV_DataObjectType_Instruction = "N";

	/**
	 * Association IDABS: "Sequence Flow"
	 */
	public static final String MAE_SequenceFlow = "~8V6QhatH99y0[Data Object.Sequence Flow]";

	/**
	 * Association IDABS: "User of Data Object"
	 */
	public static final String MAE_UserOfDataObject = "~HIQqS9kB9Lc0[Data Object.User of Data Object]";

	/**
	 * Association IDABS: "Producer of Data Object"
	 */
	public static final String MAE_ProducerOfDataObject = "~hJQqb7kB9TZ0[Data Object.Producer of Data Object]";

	/**
	 * Association IDABS: "Content"
	 */
	public static final String MAE_Content = "~J90kGezH9bX1[Data Object.Content]";

	/**
	 * Association IDABS: "Collector Org-Unit"
	 */
	public static final String MAE_CollectorOrgUnit = "~Iaa)06WNEbP1[Data Object.Collector Org-Unit]";
}
