package com.pribenia.bpmn2.importation.idabs;

/**
 * Holds only constants, so implementing types reach them by simple name. Every value is a plain
 * string, including the two-state "0"/"1" codes and the "P"/"E"/"S" codes, so compare them with
 * equals rather than as numbers or booleans. Each bracketed label repeats the name in the comment
 * above it. The relationship label pairs this class's name with the role name.
 */
public interface BPMNOwnedElement extends GenericObject

{
  // Identifier of the meta class
  public static final String ID = "~OyUB663C9fi0[BPMN Owned Element]";
  
  
  // Meta attribute "Comment"
  public static final String MA_Comment = "~f10000000b20[X]";
  
  // Meta attribute "ObjectMetaClassIdAbs"
  public static final String MA_ObjectMetaClassIdAbs = "~d20000000T60[X]";
  // Meta attribute "Log"
  public static final String MA_Log = "~f20000000b60[X]";
  // Meta attribute "CommentHeader"
  public static final String MA_CommentHeader = "~l20000000z60[X]";
  // Meta attribute "CommentBody"
  public static final String MA_CommentBody = "~m20000000170[X]";
  // Meta attribute "ObjectMetaClassName"
  public static final String MA_ObjectMetaClassName = "~p20000000D70[X]";
  // Meta attribute "Importance"
  public static final String MA_Importance = "~s20000000P70[X]";
  // Value of the meta attribute "Importance" representing the "Primary" state
  public static final String MAV_Importance_Primary = "P";
  // Value of the meta attribute "Importance" representing the "Elementary" state
  public static final String MAV_Importance_Elementary = "E";
  // Value of the meta attribute "Importance" representing the "Secondary" state
  public static final String MAV_Importance_Secondary = "S";
  // Meta attribute "ObjectOriginIdAbs"
  public static final String MA_ObjectOriginIdAbs = "~y20000000n70[X]";
  // Meta attribute "ObjectAvailability"
  public static final String MA_ObjectAvailability = "~z20000000r70[X]";
  // Value of the meta attribute "ObjectAvailability" representing the "Unavailable" state
  public static final String MAV_ObjectAvailability_Unavailable = "0";
  // Value of the meta attribute "ObjectAvailability" representing the "Available" state
  public static final String MAV_ObjectAvailability_Available = "1";
  // Meta attribute "ConfidentialityAreaIdentifier"
  public static final String MA_ConfidentialityAreaIdentifier = "~)20000000z70[X]";
  // Meta attribute "ConfidentialityAreaName"
  public static final String MA_ConfidentialityAreaName = "~030000000180[X]";
  // Meta attribute "ConfidentialObject"
  public static final String MA_ConfidentialObject = "~930000000b80[X]";
  // Value of the meta attribute "ConfidentialObject" representing the "Public" state
  public static final String MAV_ConfidentialObject_Public = "0";
  // Value of the meta attribute "ConfidentialObject" representing the "Confidential" state
  public static final String MAV_ConfidentialObject_Confidential = "1";
  
  // Meta relship "Owner Element"
  public static final String MAE_OwnerElement = "~6yUBY83C9fn0[BPMN Owned Element.Owner Element]";

}
