package com.pribenia.bpmn2.export.idabs;

/**
 * Constant identifiers for the BPMN Process meta concept. ID is the same string the export wizard
 * uses as the property key for the selected process collection, so both must stay identical. The
 * MA_ and MAV_ constants repeat those of BPMNOwnedElement with the same values and meanings. MAV_
 * values are the stored codes, not labels: "P", "S" or "E" for Importance, and "0" or "1" for
 * availability and confidentiality. Because they are declared here, BPMNProcess.MA_Comment and the
 * like resolve to this interface's own fields, whatever the supertypes declare. The three MAE_
 * constants name the association roles that lead to the process's performance context, its owned
 * elements and its internal participants. Keep every value in step with BPMNOwnedElement when
 * changing either interface.
 */
public interface BPMNProcess extends BPMNActivity, ElementWithNote
{
	/** The ID of this meta concept in this version of the yyy language */
	public static final String ID = "~w)UB063C99h0[BPMN Process]";

	/** Short Descriptor:Comment - Long Descriptor:Free attribute that must be used to enter any user specific information that does not match any other gateway attribute */
	public static final String MA_Comment = "~f10000000b20[X]";

	/** Access Type:Read Write Propagatable Update Allowed - Short Descriptor:Object MetaClass Id Abs - Long Descriptor:Used to persist the meta class Id Abs of a given object in order to give a strict parsing at the load. */
	public static final String MA_ObjectMetaClassIdAbs = "~d20000000T60[X]";

	/** Short Descriptor:Log - Long Descriptor:Free attribute to store any important log about the object life */
	public static final String MA_Log = "~f20000000b60[X]";

	/** Short Descriptor:Comment Header - Long Descriptor:String to display in the diagram instead of comment text */
	public static final String MA_CommentHeader = "~l20000000z60[X]";

	/** Short Descriptor:Comment Body - Long Descriptor:Comment or Description */
	public static final String MA_CommentBody = "~m20000000170[X]";

	/** Short Descriptor:Object MetaClass Name - Long Descriptor:Used to persist the meta class name of a given object in order to give a strict parsing at the load.&#10;Having said that, the meta model contains transient attributes and associations which represent the inverse role&#10;of paired relationships. In order to prevent the save of both directions we save them alternatively&#10;Currently, all inverse role of pair links are not saved in the meta model.  */
	public static final String MA_ObjectMetaClassName = "~p20000000D70[X]";

	/** Default Value:Primary - Short Descriptor:Importance - Long Descriptor:List of values:Primary, Secondary, Elementary - Determines the importance of the object  */
	public static final String MA_Importance = "~s20000000P70[X]";

	/** Primary  */
	public static final String MAV_Importance_Primary = "P";

	/** Elementary  */
	public static final String MAV_Importance_Elementary = "E";

	/** Secondary  */
	public static final String MAV_Importance_Secondary = "S";

	/** Short Descriptor:Object Origin Id Abs - Long Descriptor:Important for Duplicate and Import operations. */
	public static final String MA_ObjectOriginIdAbs = "~y20000000n70[X]";

	/** Access Type:Read Write Propagatable Creation Allowed Consultation Allowed - Default Value:Available - Short Descriptor:Object Availability - Long Descriptor:List of values:Available, Unavailable - Manage the availability of object in all the application.  Be aware that this attribute is handled by the application for Organizational and Software units.   */
	public static final String MA_ObjectAvailability = "~z20000000r70[X]";

	/** Unavailable  */
	public static final String MAV_ObjectAvailability_Unavailable = "0";

	/** Available  */
	public static final String MAV_ObjectAvailability_Available = "1";

	/** Access Type:Read Propagatable Update Allowed - Short Descriptor:Confidentiality Area Identifier - Long Descriptor:Identifier of the best matching confidentiality area  */
	public static final String MA_ConfidentialityAreaIdentifier = "~)20000000z70[X]";

	/** Access Type:Read Propagatable Update Allowed - Short Descriptor:Confidentiality Area Name - Long Descriptor:Name of the best matching confidentiality area */
	public static final String MA_ConfidentialityAreaName = "~030000000180[X]";

	/** Access Type:Read Write Propagatable Update Allowed - Default Value:Public - Short Descriptor:Confidential Object - Long Descriptor:Point out wheter an object is confidential.  List of values:Public, Confidential. */
	public static final String MA_ConfidentialObject = "~930000000b80[X]";

	/** Public  */
	public static final String MAV_ConfidentialObject_Public = "0";

	/** Confidential  */
	public static final String MAV_ConfidentialObject_Confidential = "1";

	/** Inverse Role:Business Process Diagram  */
	public static final String MAE_ProcessPerformanceContext = "~OBMZkyedAH40[BPMN Process.Process Performance Context]";

	/** Inverse Role:Activity  */
	public static final String MAE_OwnedElement = "~7yUBY83C9jn0[BPMN Process.Owned Element]";

	/** Inverse Role:BPMN Process  */
	public static final String MAE_InternalParticipant = "~Y(UBHA3C9Tq0[BPMN Process.Internal Participant]";

}
