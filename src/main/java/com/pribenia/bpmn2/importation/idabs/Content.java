/*
 * Defines the string identifiers for the Content meta class: the class itself, its meta
 * attributes, the short codes those attributes may hold, and its meta relationships. Each
 * identifier is a code part followed by a bracketed label. Attribute labels read "[X]", while
 * relationship labels read "Content." plus the role name. The class has no fields besides these
 * constants and declares no methods, so nothing depends on call order or shared mutable state.
 */
package com.pribenia.bpmn2.importation.idabs;

public class Content 
	implements ElementWithNote
{
	public static String ID="~QBbwXfEhwq60[Content]";
	
	/**
	 * Comment, Log and CommentBody use the same strings as the constants of the same names in
	 * BPMNOwnedElement, so an identifier comparison treats either constant as equal.
	 */
	public static final 	String MA_Comment = "~f10000000b20[X]";
	public static final 	String MA_Log = "~f20000000b60[X]";
	public static final 	String MA_CommentBody = "~m20000000170[X]";
	/**
	 * The Information, Financial and Material codes equal the FlowType codes of the same names,
	 * and Quality shares "_OF" with QualityFlow, so one stored code reads the same under either
	 * attribute.
	 */
	public static final 	String MA_ContentType = "~OG6JAD6E2zZ0[X]";
	public static final 	String MAV_ContentType_Information = "I";
	public static final 	String MAV_ContentType_Financial = "F";
	public static final 	String MAV_ContentType_Material = "M";
	public static final 	String MAV_ContentType_Quality = "_OF";
	public static final 	String MA_ContentName = "~4PdV9Cu5x870[X]";
	public static final 	String MA_FlowType = "~DJ8XGIuVn400[X]";
	public static final 	String MAV_FlowType_QualityFlow = "_OF";
	/**
	 * Among the FlowType codes, only InterchangeFlow's "_IF" has no equal among the ContentType
	 * codes.
	 */
	public static final 	String MAV_FlowType_InterchangeFlow = "_IF";
	public static final 	String MAV_FlowType_InformationFlow = "I";
	public static final 	String MAV_FlowType_FinancialFlow = "F";
	public static final 	String MAV_FlowType_MaterialFlow = "M";
	
	public static final 	String TV_SpecificationElement = "~TeZOMVsaxO70[X]";
	
	/**
	 * Relationship identifiers differ from the attribute ones in their label, which names the role
	 * as "Content.<role>", so the role can be read from the label alone.
	 */
	public static final 	String MAE_Entity = "~ZGQ6UenY9f50[Content.Entity]";
	public static final 	String MAE_Class = "~KHQ6kenY9j70[Content.Class]";
	public static final 	String MAE_SystemProcess = "~sQa6AfXixK00[Content.System Process]";
	public static final 	String MAE_ChannelDownstream = "~fHM2yY2Fzqf0[Content.Channel (Downstream)]";
	public static final 	String MAE_ChannelUpstream = "~rHM2yY2Fzag0[Content.Channel (Upstream)]";
	public static final 	String MAE_ApplicatedRestriction = "~nsRFyPq3zWQ0[Content.Applicated Restriction]";
	public static final 	String MAE_Project = "~ovpF8(5Hye81[Content.Project]";
	public static final 	String MAE_TaggedValue = "~NZYNO2MrwO29[Content.Tagged Value]";
	public static final 	String MAE_XMLElement = "~eaON38saxy00[Content.XML Element]";
	public static final 	String MAE_Keyword = "~FZYNrMMrwiV9[Content.Keyword]";
	public static final 	String MAE_Diagram = "~cXYZ5WM((0F7[Content.Diagram]";
	public static final 	String MAE_MessageFlow = "~(VsPGacD9X30[Content.Message Flow]";
	public static final 	String MAE_ParentFolder = "~85eO6d6xFfPO[Content.Parent Folder]";
	public static final 	String MAE_ExternalReference = "~TlMQieMrwG60[Content.External Reference]";
	public static final 	String MAE_Note = "~p6dQKjMrwaG0[Content.Note]";
	public static final 	String MAE_OwnerLibrary = "~A4YSy9O8zeH0[Content.Owner Library]";
	public static final 	String MAE_UserLibrary = "~k4YSy9O8zuJ0[Content.User Library]";
	public static final 	String MAE_OwningBusinessFunction = "~DRdVkLu5xG90[Content.Owning Business Function]";
	/**
	 * Consuming and producing operations are separate roles with separate identifiers, so
	 * following links in one direction needs the matching constant.
	 */
	public static final 	String MAE_ConsumingOperation = "~VZgXKVOtxu30[Content.Consuming Operation]";
	public static final 	String MAE_ProducingOperation = "~hZgXKVOtxe40[Content.Producing Operation]";
	public static final 	String MAE_Risk = "~Fj4cWsfozSI0[Content.Risk]";
	/**
	 * UserContent and ContentUsed likewise name two roles of Content, each with its own
	 * identifier.
	 */
	public static final 	String MAE_UserContent = "~mTEfFKwwxi00[Content.User Content]";
	public static final 	String MAE_ContentUsed = "~nTEfFKwwxm00[Content.Content Used]";
	public static final 	String MAE_OwnedDataProductComponent = "~c35TIRweGPJW[Content.Owned Data Product Component]";
	public static final 	String MAE_OwnedBusinessProductComponent = "~c05TopweGzaW[Content.Owned Business Product Component]";
	public static final 	String MAE_PackageOfExchangedData = "~AREjLLRY8L50[Content.Package of Exchanged Data]";
	public static final 	String MAE_OwnedWorkProductComponent = "~d5fRTgRLBnL5[Content.Owned Work Product Component]";
	public static final 	String MAE_RestrictionUsed = "~75RmdGC1zaA0[Content.Restriction Used]";
	public static final 	String MAE_DataObject = "~K90kGezH9fX1[Content.Data Object]";
	public static final 	String MAE_ModelOfExchangedData = "~eAnpn8UQ8DDC[Content.Model of Exchanged Data]";
	public static final 	String MAE_Schema = "~gBbwYfEhwiN0[Content.Schema]";
	public static final 	String MAE_DataTransformInbound = "~rBbwYfEhwOO0[Content.Data Transform Inbound]";
	public static final 	String MAE_DataTransformOutbound = "~18bwYfEhw8P0[Content.Data Transform Outbound]";
	public static final 	String MAE_Message = "~D8bwYfEhwuP0[Content.Message]";
	public static final 	String MAE_EAIEvent = "~P8bwYfEhweQ0[Content.EAI Event]";
	public static final 	String MAE_OwnerOrganizationalProcess = "~rKmv0i(qx050[Content.Owner Organizational Process]";
	public static final 	String MAE_Product = "~HEvwpqU1DHKN[Content.Product]";
	public static final 	String MAE_RecordedIssue = "~ikvtu0lY)yZ0[Content.Recorded Issue]";
	/**
	 * Both the code part and the label can contain parentheses, as this identifier and the Diagram
	 * identifier show, so splitting on '(' or ')' cannot separate them; in this class, the first
	 * '[' is where the label starts.
	 */
	public static final 	String MAE_MessageUML = "~nfexDJ)xCrF0[Content.Message (UML)]";
	public static final 	String MAE_DeliveringOutcome = "~Pk1(Kl)iErMI[Content.Delivering Outcome]";
	public static final 	String MAE_DesiredEffect = "~9hdzoq)mEb04[Content.Desired Effect]";
}
