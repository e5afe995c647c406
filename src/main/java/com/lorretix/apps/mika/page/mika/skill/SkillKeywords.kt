package com.lorretix.apps.mika.page.mika.skill

/**
 * Other words users say for the tools shown on the home page, so that "open <word>" finds the tool.
 */
object SkillKeywords {
    private val keywords = mapOf(
        "产检时间表" to arrayOf("产检", "产检表"),
        "疫苗时间表" to arrayOf("疫苗", "打疫苗", "疫苗表"),
        "今日推荐" to arrayOf("推荐", "今天推荐"),
        "哭声翻译" to arrayOf("哭声", "宝宝哭了", "翻译哭声"),
        "紧急联系人" to arrayOf("紧急呼叫", "联系人"),
        "十万个为什么" to arrayOf("为什么", "百科"),
        "成语接龙" to arrayOf("成语", "接龙"),
        "宝宝相册" to arrayOf("相册", "照片"),
        "妈妈群" to arrayOf("妈妈社群", "社群"),
    )

    fun getKeywords(name: String?): Array<String>? = keywords[name]

    /** The keywords of every name in [names], in order. */
    fun flattenKeywords(names: List<String?>): List<String> = names.flatMap { keywords[it]?.toList() ?: emptyList() }
}
