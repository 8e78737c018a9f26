/*
 * Holds the string constants used when exporting a message flow element. There is one type
 * identifier, then attribute keys prefixed MA_, the fixed values some of those attributes accept
 * prefixed MAV_, and relation keys prefixed MAE_. The class declares no methods and no instance
 * state. Each member is a static string that other code reads to label or look up data.
 */
package com.pribenia.bpmn2.export.idabs;

public class MessageFlow implements ElementWithNote, SequenceFlowElement, BPMNOwnedElement {

/**
 * Type identifier; its bracketed suffix names the element kind, while each attribute key below
 * ends in the generic marker [X].
 */
public static String ID  = "~CK0MCRcD9bV1[Message Flow]";


   /*
    * ***************************************
    *  Static Strings.
    * ***************************************
    */
    
    static public final String MA_RetentionTime = "~wNtGR(qLriS0[X]";
    /**
     * Attribute keys pair an opaque code with that marker, and the MAV_ constants grouped under a
     * key list the values that attribute accepts.
     */
    public static final String MA_Comment = "~f10000000b20[X]";
    public static final String MA_ObjectMetaClassIdAbs = "~d20000000T60[X]";
    public static final String MA_Log = "~f20000000b60[X]";
    public static final String MA_CommentHeader = "~l20000000z60[X]";
    public static final String MA_CommentBody = "~m20000000170[X]";
    public static final String MA_ObjectMetaClassName = "~p20000000D70[X]";
    public static final String MA_Importance = "~s20000000P70[X]";
    /**
     * Single-letter codes accepted by MA_Importance: P for primary, E for elementary, S for
     * secondary.
     */
    public static final String MAV_Importance_Primary = "P";
    public static final String MAV_Importance_Elementary = "E";
    public static final String MAV_Importance_Secondary = "S";
    public static final String MA_ObjectOriginIdAbs = "~y20000000n70[X]";
    public static final String MA_ObjectAvailability = "~z20000000r70[X]";
    /**
     * Availability, and confidentiality further down, are stored as the strings "0" and "1" rather
     * than as booleans, so comparisons must use string equality.
     */
    public static final String MAV_ObjectAvailability_Unavailable = "0";
    public static final String MAV_ObjectAvailability_Available = "1";
    public static final String MA_ConfidentialityAreaIdentifier = "~)20000000z70[X]";
    public static final String MA_ConfidentialityAreaName = "~030000000180[X]";
    public static final String MA_ConfidentialObject = "~930000000b80[X]";
    public static final String MAV_ConfidentialObject_Public = "0";
    public static final String MAV_ConfidentialObject_Confidential = "1";
    public static final String MA_Destruction = "~g2G)wu)vsSL0[X]";
    public static final String MA_MessageFlowCreationKind = "~uUIJZJLXBXJ1[X]";
    /**
     * Creation kind takes "yes" for a flow with content and "no" for a plain flow.
     */
    public static final String MAV_MessageFlowCreationKind_MessageFlowWithContent = "yes";
    public static final String MAV_MessageFlowCreationKind_MessageFlow = "no";
    public static final String MA_Access = "~VNtGR(qLr0R0[X]";
    public static final String MA_StorageTime = "~eNtGR(qLraR0[X]";
    public static final String MA_StorageLocation = "~nNtGR(qLr8S0[X]";
    public static final String MA_Identification = "~JKtGwtqLrSO0[X]";
    public static final String MA_RetentionLocation = "~3KtGR(qLrGT0[X]";
    public static final String MA_Frequency = "~otUiA9B5iSH0[X]";
    public static final String MA_TransmissionMode = "~ttUiB9B5iiH0[X]";
    public static final String MA_MessageFlowName = "~)h5s)lEM9940[X]";
    public static final String MA_MessageType = "~5zbb7SfOny10[X]";
    /**
     * One-letter values of MA_MessageType; any other letter matches none of these constants.
     */
    public static final String MAV_MessageType_Other = "A";
    public static final String MAV_MessageType_ExternalData = "D";
    public static final String MAV_MessageType_QualityRecord = "Q";
    public static final String MAV_MessageType_Instruction = "N";
    
    /**
     * Relation keys name their relation in brackets as the element type, a dot and the role, such
     * as Message Flow.Source Element for the flow's source end.
     */
    public static final String MAE_Offering = "~0Sj)z7n4Db99[Message Flow.Offering]";
    public static final String MAE_SourceElement = "~rSsPXacD9v50[Message Flow.Source Element]";
    public static final String MAE_TargetElement = "~kSsP7dcD95B0[Message Flow.Target Element]";
    public static final String MAE_Content = "~zVsPGacD9T30[Message Flow.Content]";
    public static final String MAE_Outcome = "~kk1(p90jEfjI[Message Flow.Outcome]";
    public static final String MAE_CollectorOrgUnit = "~ida)j3WNETG1[Message Flow.Collector Org-Unit]";
    public static final String MAE_OwnerApplication = "~mlRon6FcBvT2[Message Flow.Owner Application]";
    public static final String MAE_OwnerService = "~(jRo07FcBnb2[Message Flow.Owner Service]";
    

    
    
	

}
