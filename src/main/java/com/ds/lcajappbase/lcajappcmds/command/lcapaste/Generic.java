package com.ds.lcajappbase.lcajappcmds.command.lcapaste;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicBase;
import com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicIF;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Checks every paste precondition before stacking the lcaPaste dialog. There must be one
 * destination, a Child parameter or a non-empty clipboard, no self-paste, and at least one
 * relation that accepts every clipboard object.
 */
public class Generic
extends LCABaseCommand
{

  // La relation
  private String _Relation = "";  
  
  
  public Generic() { }

  /** 
   * Main method - called when the command is invoked.
   * @param p_session the CATJSystem session which invoked the command.
   */
  public void execute(CATSession p_session) {
    ENOVIDataObject[]     l_Objects           = null;  // Les objets de travail (cible ou sources)
    
    Object                l_ChildToPaste      = null;  
    Vector                l_Clipboard         = null;

    if ( getParameter("Relation") != null ) {
      _Relation = "" + getParameter("Relation"); 
    }
  
    
    // L'objet de traval doit être unique
    if ((l_Objects = getObjects(p_session)) == null) {
      MessageStack.pushInfoMessage("lcaPaste", "NoDestinationObjectSelected",
          null, p_session);
      showStatusMessage(p_session, false);
      return;
    }
    else if (l_Objects.length > 1) {
      MessageStack.pushInfoMessage("lcaPaste", "OnlyOneDestinationObjectMustBeSelected",
          null, p_session);
      showStatusMessage(p_session, false);
      return;
    }
      
    // Récupération du paramètre "Child"
    l_ChildToPaste = getParameter("Child");
         
    // On cherche le clipboard s'il existe et n'est pas vide
    l_Clipboard =  (Vector) p_session.getProperty("LCA.Clipboard");
    
    // A Child parameter takes priority over the clipboard. Only when both are missing does the
    // paste stop.
    if (l_ChildToPaste == null && (l_Clipboard == null || l_Clipboard.size() == 0)) {
      MessageStack.pushInfoMessage("lcaPaste", "ClipboardIsEmpty",
          null, p_session);
      showStatusMessage(p_session, false);
      return;
    }

    // The Child path skips the relation checks. It is wrapped in a Vector to reuse
    // pastingOnItself, which casts each element to PortalUID.
    if(l_ChildToPaste != null){
      Vector lChildToPaste = new Vector();
      lChildToPaste.addElement( l_ChildToPaste);
      
      // On ne doit pas pouvoir coller les objets sélectionnes dans le clipboard
      // sur l'objet de travail.
      if (pastingOnItself(lChildToPaste, l_Objects[0])){
        MessageStack.pushInfoMessage("lcaPaste",
            "TheSelectedObjectIsTheDestinationObject", null, p_session);
        showStatusMessage(p_session, false);
        return;
      }
          
      // On stack la commande du paste.
      stackSingleObjectDialog(p_session, "lcaPaste", "Child=" + getParameter("Child"));
    }
    else {
      // On ne doit pas pouvoir copier les objets sélectionnes dans le clipboard
      // sur l'objet de travail.
      if (pastingOnItself(l_Clipboard, l_Objects[0])){
        // The message wording depends on whether the clipboard holds one object or several.
        if(l_Clipboard.size() > 1 )
          MessageStack.pushInfoMessage("lcaPaste",
          "OneoftheselectedobjectsisthedestinationObject", null, p_session);
        else
          MessageStack.pushInfoMessage("lcaPaste",
          "TheSelectedObjectIsTheDestinationObject", null, p_session);
        showStatusMessage(p_session, false);
        return;
      }
    
    
      // Relations possibles de l'objet de travail
      String[] _e_Relations = getObjectRelationships(l_Objects[0]);
      // getLogic never returns null, so null here comes from getRelationshipList itself.
      if (_e_Relations == null) {
        MessageStack.pushInfoMessage("lcaPaste", 
                                     "CannotAttachAnyOfTheSelectedObjectsToTheDestinationObject",null, p_session);
        showStatusMessage(p_session, false);
        return;
      } 
      Enumeration _e_Paste = validRelationsForPaste(_e_Relations, l_Objects[0], l_Clipboard, p_session);

      if (_e_Paste.hasMoreElements()) {
        StringBuffer nameList = new StringBuffer();
        // The valid relations are a subset of the destination relations, so this array cannot
        // overflow.
        String[] relations = new String[_e_Relations.length];
        int nbRels = 0;
        while (_e_Paste.hasMoreElements()) { 
          relations[nbRels++] = (String)_e_Paste.nextElement();
        }
        // On trie, la relation demandée en premier
        int n = nbRels;
        // Bubble sort that keeps the preferred relation first and the rest alphabetical. With [B,
        // C, A] and _Relation "C", the result is [C, A, B]. With an empty _Relation the order is
        // purely alphabetical.
        for (int i = 1; i < n; i++) { 
          for (int j = 0; j < n - 1; j++) { 
            if (((relations[j].compareTo(relations[j+1])>0) || (relations[j+1].compareTo(_Relation)==0))
                && (relations[j].compareTo(_Relation)!=0)) { 
               String tmp = relations[j];
               relations[j] = relations[j+1];
               relations[j+1] = tmp;
            }
          }
        }
        // Joined with '|', for example "C|A|B".
        for (int i = 0; i < n; i++) { 
          if (nameList.length() > 0)
            nameList.append('|');
          nameList.append(relations[i]);
        }
        stackSingleObjectDialog(p_session, "lcaPaste", 
                                "Relations=" + nameList.toString());
      } else {
        MessageStack.pushInfoMessage("lcaPaste", 
                                     "CannotAttachAnyOfTheSelectedObjectsToTheDestinationObject",
                                     null, p_session);
        showStatusMessage(p_session, false);
      }
    }
    return;
  }

  /**
   * Permet de connaitre les relations pour le paste.
   * @param _e_Relations : les relations de l'objet destination.
   * @param l_dataObject : L'objet destination.
   * @param uids : les uids à coller.
   * @param session : la session.
   * @return l'énumerator sur la liste des relations possibles pour le paste.
   */
  private Enumeration validRelationsForPaste( String[] _e_Relations, ENOVIDataObject l_dataObject, Vector uids,CATSession session) {
    // Les types acceptés pour chaque relation
    Hashtable refs = getTypesPerRelations(_e_Relations, l_dataObject, uids, session);
    // Si au moins une relation
    if(refs != null) {
      // Pour chaque objet
	  for (int i = 0; i < uids.size(); i++) {
        // Clipboard entries are cast to PortalUID here as well.
        ENOVIDataObject attachedDataObject = LCAJPortalUtils.getPortalUIDObject(session, (PortalUID) uids.elementAt(i));
		// On récupère les relations pour lequels il ne peut y avoir de paste
		Vector l = getInvalidRelations(attachedDataObject.getObjectType(), refs);
		removeInvalidRelation(l,refs);
      }

    } else {
      refs = new Hashtable();
    }
    return refs.keys();
  }


  /**
   * Does nothing when either argument is null.
   */
  private void removeInvalidRelation(Vector v,Hashtable h){
    if((v==null) || (h==null)){
      return ;
    }
    for(int i=0 ; i<v.size() ; i++){
      String r = (String)v.elementAt(i);
      h.remove(r);
    }
  }

////////////////////////////////////////////////////////////////////////////////
// - getInvalidRelations                                                      //
// recupere les relations non valides pour un type donne                      //
// param     [in] objType                                                     //
// param     [in] refs                                                        //
// return    Vector                                                           //
////////////////////////////////////////////////////////////////////////////////
  private Vector getInvalidRelations(String objType, Hashtable refs) {
    Vector ret = new Vector();
    for (Enumeration e=refs.keys();
         e.hasMoreElements() ;){
      String t = objType;
      String rel = (String)e.nextElement();
      Vector typeRef = (Vector)refs.get(rel);
      if(!typeRef.contains(t)){
        // Recherche de parents correspondant à des types de la liste 
        ENOVWebType currentWT = null;
        String parentType = null;
        do {
          currentWT = ENOVWebType.getWebType(t);
          parentType = currentWT.getParent();
          if(parentType== null){
	    	ret.addElement(rel);
            break;
 	    }
          // Un parent fait partie de la liste
          else if(typeRef.contains(parentType)){ break; }
    	  t = parentType;
        }while (true); 			
      }
    }
    return ret;
  }

////////////////////////////////////////////////////////////////////////////////
// getTypesPerRelations                                                      //
// recupere les types pour chaque relation                                    //
// param     [in] _e_Relations                                                //
// param     [in] l_dataObject                                                    //
// return    Hashtable                                                        //
////////////////////////////////////////////////////////////////////////////////
  public Hashtable getTypesPerRelations(String[] _e_Relations,  ENOVIDataObject l_dataObject, Vector uids, CATSession session) {
	Hashtable hashRel = new Hashtable();
	// Pour chaque relation possible
	for (int id = 0; id < _e_Relations.length; id++) {
	  // Le vecteur des types
	  Vector types = new Vector();
	  // On récupère les types sur lesquels y a déclaration d'attachTypes
	  // pour la relation.
	  String[] htTypes = getRelationshipTypes(l_dataObject, _e_Relations[id]);
	  if (htTypes != null){
	    for(int i=0 ; i<htTypes.length ; i++){ 
	      String[] _Types = getSearchTypes(l_dataObject,_e_Relations[id],htTypes[i]);
	      if(_Types != null) {
	        // putInTypes skips duplicates, so a type shared by several relationship types is
	        // stored once.
	        putInTypes(_Types,types);
	      }
	    }
	  }else{
	    String[] _Types = getSearchTypes(l_dataObject,_e_Relations[id],null);
        if(_Types != null){
          putInTypes(_Types,types);
        }
      }
    // Ajout de la relation et des types
	  hashRel.put(_e_Relations[id], types);    
	}
	return hashRel;
  }
  
////////////////////////////////////////////////////////////////////////////////
// private void putInTypes(String[] types,Vector v) {                         //
// Permet de ranger les types dans le vecteur                                 //
//                                                                            //
// param     [in] types                                                       //
// param     [in] v                                                           //
// return    void                                                             //
////////////////////////////////////////////////////////////////////////////////
  private void putInTypes(String[] types,Vector v) {
    if(types != null){
      for(int i=0 ; i<types.length ; i++){
        String t = types[i];
        if(!v.contains(t)){
          v.addElement(t);
        }
      }
    }
  }
  
  /**
   * An empty result is turned into null, so callers only test for null.
   */
  private String[] getSearchTypes(ENOVIDataObject l_dataObject, String _e_RelationShip, String sense) {
    String[]         _Types = 
      _e_RelationShip == null ? null : 
        l_dataObject.getWebType().getRels().getAttachTypes(l_dataObject, _e_RelationShip, sense);
    if ((_Types == null) || (_Types.length == 0))
      _Types = null;
    return _Types;
  }

  
////////////////////////////////////////////////////////////////////////////////
// getObjectRelationships                                                     //
// Permet d'obtenir la liste des relations de l'objet.                                 //
// param     [in] l_Object                                                    //
// return    String[]                                                         //
////////////////////////////////////////////////////////////////////////////////
  private String[] getObjectRelationships(ENOVIDataObject l_Object) {
    
    String[]              l_RelationList      = null;
    AttachLogicIF         l_AttachIF         = getLogic(l_Object);

    if (l_AttachIF != null)
      l_RelationList = l_AttachIF.getRelationshipList(l_Object);
    return l_RelationList;  
  }

////////////////////////////////////////////////////////////////////////////////
// getRelationshipTypes                                                       //
// Permet d'obtenir une liste des typesd'un objet/relation.                   //
// param     [in] l_Object                                                    //
// param     [in] _e_Relation                                                 //
// return    String[]                                                         //
////////////////////////////////////////////////////////////////////////////////
private String[] getRelationshipTypes(ENOVIDataObject l_Object, String _e_Relation) {
    String[]              l_TypeList          = null;
    AttachLogicIF         l_AttachIF         = getLogic(l_Object);

    if (l_AttachIF != null)
      l_TypeList = l_AttachIF.getRelationshipTypeList(l_Object, _e_Relation);
    return l_TypeList;
  }
  

////////////////////////////////////////////////////////////////////////////////
// getLogic                                                                   //
// Permet d'obtenir le pointeur d'interface de l'object.                      //
// param     [in] l_Object                                                    //
// return    AttachLogicIF                                                    //
////////////////////////////////////////////////////////////////////////////////
 /**
  * Falls back to AttachLogicBase, so the result is never null.
  */
 private AttachLogicIF getLogic(ENOVIDataObject l_Object) {
    AttachLogicIF l_AttachIF = null;
    
    if (l_Object != null)
      l_AttachIF = (AttachLogicIF) l_Object.getInterface(AttachLogicIF.class);
    if (l_AttachIF == null)
      l_AttachIF = new AttachLogicBase();
    return l_AttachIF;
  }
  
////////////////////////////////////////////////////////////////////////////////
// pastingOnItself                                                            //
// Permet de savoir si l'on colle un objet sur lui meme                       //
// param     [in] clipboard                                                   //
// param     [in] m_destination                                               //
// return    boolean                                                          //
////////////////////////////////////////////////////////////////////////////////
  private boolean pastingOnItself( Vector clipboard,  ENOVIDataObject m_destination ) {
    // Compares each clipboard ID with the destination UUID. Callers only reach here with a
    // non-null Vector of PortalUID.
    PortalUID currentUID;
    for (int index = 0; index < clipboard.size(); index++) {
      currentUID   = (PortalUID)clipboard.elementAt(index);
      if (currentUID.getID().equals( m_destination.getObjectUUID())){
        return true;
      } 
    }
    return false;
  }
}
