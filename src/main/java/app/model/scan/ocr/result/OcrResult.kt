package app.model.scan.ocr.result

/** Text recognised on a page; the view model only holds it. */
class OcrResult

/** Details of one stored file; the view model only holds it. */
class FileDetail
