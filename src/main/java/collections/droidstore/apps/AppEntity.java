/*
 * Holds one app's company, icon string, name and package, with getters only; it is Serializable so
 * DetailsActivity can read it back from a Bundle with getSerializable under the key "app".
 */
package collections.droidstore.apps;

import java.io.Serializable;

public class AppEntity implements Serializable {
    private String company;
    private String icon;
    private String name;
    private String pkg;

    public AppEntity(String company, String icon, String name, String pkg) {
        this.company = company;
        this.icon = icon;
        this.name = name;
        this.pkg = pkg;
    }

    public String getCompany() {
        return company;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPkg() {
        return pkg;
    }
}
