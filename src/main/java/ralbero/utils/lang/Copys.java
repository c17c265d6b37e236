package ralbero.utils.lang;

import org.springframework.beans.BeanUtils;

/**
 * Copies bean properties of the same name: {@code Copys.create().from(a).excludes("x").to(b)}.
 * A null source copies nothing; clear() makes the instance ready for the next copy.
 */
public class Copys {

    private Object source;

    private String[] excludes = new String[0];

    public static Copys create() {
        return new Copys();
    }

    public Copys from(Object source) {
        this.source = source;
        return this;
    }

    public Copys excludes(String... excludes) {
        this.excludes = excludes;
        return this;
    }

    public Copys to(Object target) {
        if (source != null) {
            BeanUtils.copyProperties(source, target, excludes);
        }
        return this;
    }

    public Copys clear() {
        source = null;
        excludes = new String[0];
        return this;
    }
}
