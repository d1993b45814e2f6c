/*
 * Holds the endpoint addresses the app calls, each built once at class load by joining PubApi.HOST
 * with a path. The status URLs end in fileNo= and expect a file number appended, as
 * ApiCalls.requestExport does with convertStatusUrl. ocrUrl is the exception: it points to an
 * external OCR service rather than HOST, ends in access_token= for a token to be appended, and,
 * not being final, can be reassigned at run time.
 */
package util;

import com.obmeren.publicklib.model.PubApi;

/**
 * API URL 定义（与 PubApi.HOST 拼接）
 */
public final class ApiUrls {

    public static String ocrUrl = "https://aip.baidubce.com/rest/2.0/ocr/v1/accurate_basic?detect_direction=true&paragraph=true&access_token=";

    public static final String imageTransUrl = PubApi.HOST + "/scanner/api/identify/image/imageTrans";
    public static final String pdfToWordUrl = PubApi.HOST + "/scanner/api/identify/pdf/converter/ti/uploadAndConverter/pdf/2/word";

    /**
     * Uses the /scan/api prefix, like the report and member URLs below, rather than the
     * /scanner/api prefix of the conversion endpoints.
     */
    public static final String cropUrl = PubApi.HOST + "/scan/api/upload/crop";

    public static final String pdfToExcelUrl = PubApi.HOST + "/scanner/api/identify/pdf/converter/pdf2excel/upload";
    public static final String pdfToPptUrl = PubApi.HOST + "/scanner/api/identify/pdf/converter/pdf2ppt/upload";

    public static final String wordToPdfUrl = PubApi.HOST + "/scanner/api/identify/pdf/converter/word2pdf/upload";
    public static final String excelToPdfUrl = PubApi.HOST + "/scanner/api/identify/pdf/converter/excel2pdf/upload";
    public static final String pptToPdfUrl = PubApi.HOST + "/scanner/api/identify/pdf/converter/ppt2pdf/upload";

    /**
     * Read by ApiCalls.requestExport; the file number goes straight after the equals sign.
     */
    public static final String convertStatusUrl = PubApi.HOST + "/scanner/api/identify/pdf/converter/getConvertStatus?fileNo=";
    /**
     * Same form as convertStatusUrl, but under the ti converter path.
     */
    public static final String tiConvertStatusUrl = PubApi.HOST + "/scanner/api/identify/pdf/converter/ti/getConvertStatus?fileNo=";

    public static final String base64ToDocxUrl = PubApi.HOST + "/scanner/api/convert/base64Text2Docx";
    /** 文本转Excel */
    public static final String textToExcelUrl = PubApi.HOST + "/scanner/api/identify/text/excel";
    /** 快速算题 */
    public static final String quickCalcUrl = PubApi.HOST + "/scanner/api/identify/image/quickCalc";
    /** 水印去除 */
    public static final String watermarkRemoveUrl = PubApi.HOST + "/scanner/api/identify/image/watermarkRemove-ti";
    public static final String textExcelTiUrl = PubApi.HOST + "/scanner/api/identify/text/excel-ti";
    public static final String paperRemovalUrl = PubApi.HOST + "/scanner/api/identify/image/paperRemoval";

    /** 上报事件 */
    public static final String reportEventUrl = PubApi.HOST + "/scan/api/report/event";
    /** 会员信息 */
    public static final String memberInfoUrl = PubApi.HOST + "/scan/api/member/info";
    /**
     * Base report path; reportEventUrl is this path with /event added.
     */
    public static final String reportUrl = PubApi.HOST + "/scan/api/report";
    /** 会员建议 */
    public static final String memberSuggestUrl = PubApi.HOST + "/scan/open/memberSuggest/add";
    public static final String pictureTextTiUrl = PubApi.HOST + "/scanner/api/identify/text/pictureTextTi";
}
