// Stand-in (host internals): the object server's people queries. Persons are matched by id
// (% matches any text); contexts by project, organization and role, an empty field matching all.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class People {
    private static String text(Map<String, Object> in, String key) {
        Object v = in.get(key);
        return v == null ? "" : v.toString().trim();
    }

    private static boolean matches(String[] context, String project, String organization, String role) {
        return (project.isEmpty() || Store.like(context[0], project))
                && (organization.isEmpty() || Store.like(context[1], organization))
                && (role.isEmpty() || Store.like(context[2], role));
    }

    /** in: person (id pattern), project, organization, role; out: ids, firstNames, lastNames. */
    static boolean persons(Store s, Map<String, Object> in, Map<String, Object> out) {
        String person = text(in, "person"), project = text(in, "project"), organization = text(in, "organization"), role = text(in, "role");
        boolean byContext = !(project.isEmpty() && organization.isEmpty() && role.isEmpty());
        List<String> ids = new ArrayList<>(), first = new ArrayList<>(), last = new ArrayList<>();
        for (Map.Entry<String, String[]> p : s.people.entrySet()) {
            if (!person.isEmpty() && !Store.like(p.getKey(), person)) continue;
            boolean found = !byContext;
            for (String[] c : s.personContexts.get(p.getKey())) found |= matches(c, project, organization, role);
            if (!found) continue;
            ids.add(p.getKey());
            first.add(p.getValue()[0]);
            last.add(p.getValue()[1]);
        }
        out.put("ids", ids.toArray(new String[0]));
        out.put("firstNames", first.toArray(new String[0]));
        out.put("lastNames", last.toArray(new String[0]));
        return true;
    }

    /** in: person (an id, or empty for everyone's), project, organization, role; out: projects, organizations, roles. */
    static boolean contexts(Store s, Map<String, Object> in, Map<String, Object> out) {
        String person = text(in, "person"), project = text(in, "project"), organization = text(in, "organization"), role = text(in, "role");
        List<String> seen = new ArrayList<>(), projects = new ArrayList<>(), organizations = new ArrayList<>(), roles = new ArrayList<>();
        for (Map.Entry<String, List<String[]>> p : s.personContexts.entrySet()) {
            if (!person.isEmpty() && !p.getKey().equalsIgnoreCase(person)) continue;
            for (String[] c : p.getValue()) {
                String key = String.join(".", c);
                if (!matches(c, project, organization, role) || seen.contains(key)) continue;
                seen.add(key);
                projects.add(c[0]);
                organizations.add(c[1]);
                roles.add(c[2]);
            }
        }
        out.put("projects", projects.toArray(new String[0]));
        out.put("organizations", organizations.toArray(new String[0]));
        out.put("roles", roles.toArray(new String[0]));
        return true;
    }
}
