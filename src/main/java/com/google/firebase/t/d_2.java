package com.google.firebase.t;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class d_2 implements i {
    private final String a;
    private final e_2 b;

    /**
     * The joined string of the injected set is computed once here; later changes to the set are
     * not reflected.
     */
    d_2(Set<g_2> set, e_2 registry) {
        this.a = d(set);
        this.b = registry;
    }

    public static Component<i> b() {
        return Component.builder(i.class).add(Dependency.setOf(g_2.class)).factory(container -> new d_2(container.setOf(g_2.class), e_2.a())).build();
    }

    /**
     * Joins entries as "b/c" separated by single spaces with no trailing space, e.g. two entries
     * give "x/1 y/2"; an empty set gives "".
     */
    private static String d(Set<g_2> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<g_2> it = set.iterator();
        while (it.hasNext()) {
            g_2 next = it.next();
            sb.append(next.b());
            sb.append('/');
            sb.append(next.c());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override // com.google.firebase.t.i
    public String a() {
        // Skips the extra space when the registry set is empty, so the result never ends with a
        // separator.
        if (this.b.b().isEmpty()) {
            return this.a;
        }
        return this.a + ' ' + d(this.b.b());
    }
}
