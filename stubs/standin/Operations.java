// Stand-in (host internals): the object server's operations, by the names that the program and
// the web type files give them. Each reads its parameters, changes the store or refuses with a
// message, and puts its results.
package standin;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

class Operations {
    static boolean run(Store s, String name, String user, Map<String, Object> in, Map<String, Object> out, List<String> msg) {
        switch (name == null ? "" : name) {
            case "GenericCreateCmd":
            case "CreateDocRevisionCmd": {
                DataObject o = create(s, (ENOVIDataObject) in.get("object"), user);
                out.put("object", s.get(o.getObjectUUID()));
                msg.add("I:" + o.getObjectType() + " " + o.getObjectName() + " created");
                return true;
            }
            case "UpdateObjectCommand": {
                ENOVIDataObject o = (ENOVIDataObject) in.get("object");
                DataObject stored = s.require(o == null ? null : o.getObjectUUID());
                checkRequired(o.getObjectType(), ((DataObject) o).values());
                stored.values().putAll(((DataObject) o).values());
                out.put("object", s.get(stored.getObjectUUID()));
                msg.add("I:" + stored.getObjectName() + " updated");
                return true;
            }
            case "GenericDeleteCmd":
            case "DocumentDeleteCmd": {
                List<String> uuids = Store.uuids(in.containsKey("objects") ? in.get("objects") : in.get("iDocUUID"));
                if (uuids.isEmpty()) throw new Store.Failure("No object to delete");
                for (String uuid : uuids) s.require(uuid);
                for (String uuid : uuids) {
                    s.objects.remove(uuid);
                    s.relations.removeIf(r -> r[0].equals(uuid) || r[2].equals(uuid));
                }
                msg.add("I:" + uuids.size() + " object(s) deleted");
                return true;
            }
            case "RefreshCmd": {
                DataObject o = s.require(first(in.get("object")));
                out.put("object", s.get(o.getObjectUUID()));
                return true;
            }
            case "GenericAttachCmd": {
                DataObject from = s.require(first(in.get("object")));
                String rel = (String) in.get("relationship");
                List<String> to = Store.uuids(in.get("AttachList"));
                if (rel == null || to.isEmpty()) throw new Store.Failure("Nothing to attach");
                attach(s, from, rel, to, in.get("relObject"));
                out.put("object", s.get(from.getObjectUUID()));
                msg.add("I:" + to.size() + " object(s) attached to " + from.getObjectName() + " by " + rel);
                return true;
            }
            case "GenericAttachNewCmd": {
                DataObject from = s.require(first(in.get("object")));
                String rel = (String) in.get("relationship");
                DataObject created = create(s, (ENOVIDataObject) in.get("attachObject"), user);
                attach(s, from, rel, List.of(created.getObjectUUID()), in.get("relObject"));
                out.put("object", s.get(from.getObjectUUID()));
                out.put("newObject", s.get(created.getObjectUUID()));
                msg.add("I:" + created.getObjectName() + " created and attached to " + from.getObjectName());
                return true;
            }
            case "GenericDetachCmd": {
                DataObject from = s.require(first(in.get("object")));
                String rel = (String) in.get("relationship");
                List<String> list = Store.uuids(in.get("DetachList"));
                for (String uuid : list)
                    if (!s.relations.removeIf(r -> r[0].equals(from.getObjectUUID()) && r[1].equals(rel) && r[2].equals(uuid)))
                        throw new Store.Failure(uuid + " is not related to " + from.getObjectName() + " by " + rel);
                if ("Delete".equalsIgnoreCase((String) in.get("DetachOption")))
                    for (String uuid : list) {
                        s.objects.remove(uuid);
                        s.relations.removeIf(r -> r[0].equals(uuid) || r[2].equals(uuid));
                    }
                out.put("object", s.get(from.getObjectUUID()));
                msg.add("I:" + list.size() + " object(s) detached from " + from.getObjectName());
                return true;
            }
            case "GenericGetTransitionsCmd": {
                DataObject o = s.require(first(in.get("object")));
                List<String> names = new ArrayList<>();
                for (String t : transitions(o)) names.add(t.split(">")[0].trim());
                out.put("transitionList", names.toArray(new String[0]));
                return true;
            }
            case "GenericApplyTransitionCmd": {
                DataObject o = s.require(first(in.get("object")));
                String transition = (String) in.get("transitionName");
                for (String t : transitions(o)) {
                    String[] parts = t.split(">");
                    if (parts.length == 2 && parts[0].trim().equals(transition)) {
                        o.values().put("V_status", parts[1].trim());
                        out.put("object", s.get(o.getObjectUUID()));
                        msg.add("I:" + o.getObjectName() + " is now " + parts[1].trim());
                        return true;
                    }
                }
                throw new Store.Failure("Transition " + transition + " is not allowed from status " + o.values().get("V_status"));
            }
            case "GenericTransferCmd": {
                List<String> uuids = Store.uuids(in.get("uuidList"));
                if (uuids.isEmpty()) throw new Store.Failure("No object to transfer");
                for (String uuid : uuids) s.require(uuid);
                for (String uuid : uuids) {
                    Map<String, Object> v = s.objects.get(uuid).values();
                    v.put("V_user", in.get("person"));
                    v.put("V_organization", in.get("organization"));
                    v.put("V_project", in.get("project"));
                }
                out.put("object", s.get(uuids.get(0)));
                msg.add("I:" + uuids.size() + " object(s) transferred to " + in.get("person"));
                if (Boolean.TRUE.equals(in.get("sendMail"))) {
                    List<String> names = new ArrayList<>();
                    for (String uuid : uuids) names.add(uuid + " " + s.objects.get(uuid).getObjectName());
                    mail(user, in.get("person"), null, "Objects transferred to you", in.get("comment"), "Objects: " + String.join(", ", names));
                    msg.add("I:Mail sent to " + in.get("person"));
                }
                return true;
            }
            case "SendMailCmd": {
                String to = (String) in.get("fldTo");
                if (to == null || to.trim().isEmpty()) throw new Store.Failure("No recipient");
                mail(user, to, in.get("fldCC"), in.get("fldSubject"), in.get("fldMessage"), "URL: " + String.valueOf(in.get("fldURL")).replace("\r\n", " | "));
                msg.add("I:Mail sent to " + to);
                return true;
            }
            case "DocumentCheckInCmd": {
                DataObject rev = s.require(first(in.get("@object")));
                Object vaultDoc = in.get("V_VaultDoc");
                String vault = (String) in.get("V_VaultName");
                String docId = vaultDoc instanceof byte[] ? new String((byte[]) vaultDoc) : String.valueOf(vaultDoc);
                if (!s.vaults.containsKey(vault) || !s.vaults.get(vault).containsKey(docId))
                    throw new Store.Failure("Vault " + vault + " holds no file " + docId);
                DataObject template = (DataObject) in.get("object");
                template.values().put("V_VaultName", vault);
                template.values().put("V_VaultDoc", docId);
                DataObject doc = create(s, template, user);
                s.relations.add(new String[] {rev.getObjectUUID(), "Files", doc.getObjectUUID(), null});
                out.put("@results", new ENOVIDataObject[] {s.get(doc.getObjectUUID())});
                msg.add("I:" + doc.values().get("V_last_ci_name") + " checked in");
                return true;
            }
            case "GetVaultsCmd":
                out.put("vaults", s.vaults.keySet().toArray(new String[0]));
                out.put("defaultVault", s.defaultVault());
                return true;
            case "VaultStoreCmd": {
                String id = s.storeInVault((String) in.get("vault"), (byte[]) in.get("bytes"));
                if (id == null) throw new Store.Failure("Unknown vault " + in.get("vault"));
                out.put("vaultDoc", id.getBytes());
                return true;
            }
            case "GetPersonsCmd":
                return People.persons(s, in, out);
            case "GetContextsCmd":
                return People.contexts(s, in, out);
            case "ERS_ReportGetObjectType":
            case "ERS_ReportSolutionCommand":
                return Reports.run(s, name, in, out, msg);
            default:
                throw new Store.Failure("Unknown server command " + name);
        }
    }

    /** Prints a mail the server sends: sender, recipient, carbon copies (when given), subject, message, then one last line. */
    static void mail(String from, Object to, Object cc, Object subject, Object message, String last) {
        String copies = cc == null || cc.toString().trim().isEmpty() ? "" : "\n[mail] CC: " + cc;
        Portal.say("[mail] From: " + from + "\n[mail] To: " + to + copies + "\n[mail] Subject: " + subject
                + "\n[mail] Message: " + message + "\n[mail] " + last);
    }

    static String first(Object value) {
        List<String> uuids = Store.uuids(value);
        return uuids.isEmpty() ? null : uuids.get(0);
    }

    /** The lifecycle entries Lifecycle.<status>=Transition>NEXT,... of the object's current status. */
    static List<String> transitions(DataObject o) {
        return ENOVWebType.split(o.getWebType().getValue("Lifecycle." + o.values().get("V_status")));
    }

    static void checkRequired(String type, Map<String, Object> values) {
        ENOVWebType wt = ENOVWebType.getWebType(type);
        if (wt == null) throw new Store.Failure("Unknown type " + type);
        for (Enumeration e = new TypeDef(wt).getAttributes(); e.hasMoreElements(); ) {
            ENOVIAttribute a = (ENOVIAttribute) e.nextElement();
            if (a.isRequired() && !a.getName().equals("V_ID") && Values.format(values.get(a.getName())).trim().isEmpty())
                throw new Store.Failure("Attribute " + a.getAlias() + " is required");
        }
    }

    static DataObject create(Store s, ENOVIDataObject template, String user) {
        if (template == null) throw new Store.Failure("No object to create");
        String type = template.getObjectType();
        Map<String, Object> values = new java.util.LinkedHashMap<>(((DataObject) template).values());
        checkRequired(type, values);
        ENOVWebType wt = ENOVWebType.getWebType(type);
        String uuid = s.newUUID(type);
        if (Values.format(values.get("V_ID")).isEmpty()) values.put("V_ID", type.toUpperCase() + "-" + uuid.substring(uuid.length() - 4));
        String[] context = s.server.getOrDefault("logonContext", "..").split("\\.", -1);
        if (values.get("V_status") == null && wt.getValue("InitialStatus") != null) values.put("V_status", wt.getValue("InitialStatus"));
        values.putIfAbsent("V_user", user);
        values.putIfAbsent("V_project", context[0]);
        if (context.length > 1) values.putIfAbsent("V_organization", context[1]);
        DataObject o = new DataObject(uuid, type, values);
        s.objects.put(uuid, o);
        return o;
    }

    static void attach(Store s, DataObject from, String rel, List<String> to, Object relObject) {
        String relType = relObject instanceof ENOVIDataObject ? ((ENOVIDataObject) relObject).getObjectType() : null;
        if (from.getWebType().getRels().getRelNames().indexOf(rel) < 0)
            throw new Store.Failure(from.getObjectType() + " has no relationship " + rel);
        int count = 0;
        for (String[] r : s.relations) if (r[0].equals(from.getObjectUUID()) && r[1].equals(rel)) count++;
        for (String uuid : to) {
            s.require(uuid);
            if (uuid.equals(from.getObjectUUID())) throw new Store.Failure("An object cannot be attached to itself");
            boolean known = false;
            for (String[] r : s.relations) known |= r[0].equals(from.getObjectUUID()) && r[1].equals(rel) && r[2].equals(uuid);
            if (!known) count++;
        }
        if (count > 1 && !from.getWebType().getRels().getAttachCardinality(rel))
            throw new Store.Failure(rel + " takes a single object");
        for (String uuid : to) {
            boolean known = false;
            for (String[] r : s.relations) known |= r[0].equals(from.getObjectUUID()) && r[1].equals(rel) && r[2].equals(uuid);
            if (!known) s.relations.add(new String[] {from.getObjectUUID(), rel, uuid, relType});
        }
    }
}
