// Stand-in for the maker's config-center library (debug host replacement): the mappings of one
// environment, per api (url part) and global (whole host).
package com.lorretix.configcenter.lib.configcenter.configdetaillist;

import java.util.List;

public class ConfigDetail {
    public List<UrlDetail> api;
    public List<UrlDetail> global;
}
