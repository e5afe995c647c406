/*
 * Maps family relations to a type code, 2 or 1, and to display labels, using the fixed ids 240–245
 * first and the relation name otherwise; callers use the single INSTANCE because the constructor
 * is private.
 */
package com.lorretix.apps.mika.page.ai.util;

public final class RelationHelper {
    public static final RelationHelper INSTANCE = new RelationHelper();

    private RelationHelper() {
    }

    /**
     * 根据关系ID或称呼返回类型：女性亲属返回 2，其余返回 1
     */
    public final int resolveRelationType(int selectedId, String relationName) {
        // Known ids decide directly; any other id, e.g. 0 with "舅妈", goes to the name lookup and
        // yields 2.
        switch (selectedId) {
            case 240:
            case 242:
            case 244:
                return 2;
            case 241:
            case 243:
            case 245:
                return 1;
            default:
                return parseRelationCode(relationName);
        }
    }

    /**
     * @param id 关系ID，240 妈妈；241 爸爸；242 姥姥；243 姥爷；244 奶奶；245 爷爷。
     * @param label 关系label。id 不在上述范围时原样返回。
     */
    public final String relationLabel(int id, String label) {
        switch (id)
        {
            case 240: label = "妈妈"; break;
            case 241: label = "爸爸"; break;
            case 242: label = "姥姥";break;
            case 243: label = "姥爷"; break;
            case 244: label = "奶奶";break;
            case 245: label = "爷爷"; break;

            default: break;
        }

        return label;
    }

    private int parseRelationCode(String relationName) {
        // Unlisted names also give 1, so only the seven names above give 2; a null name makes this
        // string switch throw NullPointerException.
        switch (relationName) {
            case "伯母":
            case "外婆":
            case "姑姑":
            case "婶婶":
            case "小姨":
            case "干妈":
            case "舅妈":

                return 2;

            case "叔叔":
            case "外公":
            case "姨夫":
            case "姑父":
            case "舅舅":
            case "干爸爸":

                return 1;
            
            
            default:
                return 1;
        }
    }


}
