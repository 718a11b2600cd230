package com.ocr.api.bean

/** One recognised text block of a page. */
class WordsResultBean(var words: String = "")
