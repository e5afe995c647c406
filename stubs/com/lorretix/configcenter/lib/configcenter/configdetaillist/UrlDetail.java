// Stand-in for the maker's config-center library (debug host replacement): one host mapping.
package com.lorretix.configcenter.lib.configcenter.configdetaillist;

public class UrlDetail {
    public String source;
    public String target;
}
