package com.ds.lcajappbase.lcajpnoservices;

import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

import java.util.Hashtable;

/**
 * Queries the people and contexts of the server a logon token is bound to. In a person id '%'
 * matches any text; an empty project, organization or role matches all.
 */
public class VpmRscManager {
    private static final String PERSONS_CMD = "GetPersonsCmd";
    private static final String CONTEXTS_CMD = "GetContextsCmd";

    private static ENOVIClientCommand query(String command, String person, String project, String organization,
                                            String role, ENOVILogonToken token) {
        ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(command, token);
        cmd.setParameter("person", person == null ? "" : person);
        cmd.setParameter("project", project == null ? "" : project);
        cmd.setParameter("organization", organization == null ? "" : organization);
        cmd.setParameter("role", role == null ? "" : role);
        return cmd.execute() ? cmd : null;
    }

    private static Person[] persons(String idPattern, String project, String organization, String role,
                                    ENOVILogonToken token) {
        ENOVIClientCommand cmd = query(PERSONS_CMD, idPattern, project, organization, role, token);
        if (cmd == null) return new Person[0];
        String[] ids = cmd.getStringResults("ids");
        String[] firstNames = cmd.getStringResults("firstNames");
        String[] lastNames = cmd.getStringResults("lastNames");
        Person[] result = new Person[ids.length];
        for (int i = 0; i < ids.length; i++) result[i] = new Person(ids[i], firstNames[i], lastNames[i]);
        return result;
    }

    private static Context[] contexts(String person, String project, String organization, String role,
                                      ENOVILogonToken token) {
        ENOVIClientCommand cmd = query(CONTEXTS_CMD, person, project, organization, role, token);
        if (cmd == null) return new Context[0];
        String[] projects = cmd.getStringResults("projects");
        String[] organizations = cmd.getStringResults("organizations");
        String[] roles = cmd.getStringResults("roles");
        Context[] result = new Context[projects.length];
        for (int i = 0; i < projects.length; i++) result[i] = new Context(projects[i], organizations[i], roles[i]);
        return result;
    }

    /** The persons whose id matches the pattern. */
    public static Person[] getPersons(String idPattern, ENOVILogonToken token) {
        return persons(idPattern, "", "", "", token);
    }

    /** The contexts matching the project, organization and role. */
    public static Context[] getContexts(String project, String organization, String role, ENOVILogonToken token) {
        return contexts("", project, organization, role, token);
    }

    /** The persons who work in a context matching the project, organization and role. */
    public static Person[] getPersonsByContext(String project, String organization, String role, ENOVILogonToken token) {
        return persons("", project, organization, role, token);
    }

    /** The contexts of the person with that id. */
    public static Context[] getContextsByPerson(String personId, ENOVILogonToken token) {
        return contexts(personId, "", "", "", token);
    }

    /** Each person whose id matches, with the contexts of theirs that match; persons with none are left out. */
    public static Hashtable getPersonsAndContexts(String idPattern, String project, String organization, String role,
                                                  ENOVILogonToken token) {
        Hashtable result = new Hashtable();
        Person[] persons = persons(idPattern, project, organization, role, token);
        for (int i = 0; i < persons.length; i++) {
            Context[] contexts = contexts(persons[i].getId(), project, organization, role, token);
            if (contexts.length > 0) result.put(persons[i], contexts);
        }
        return result;
    }
}
