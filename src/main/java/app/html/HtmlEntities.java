/*
 * Builds a lookup table from HTML entity names to the single characters they stand for, filled
 * once by the static block when the class is initialized. Entries run through the Latin-1 range
 * from nbsp to yuml in code-point order, then Greek letters, general punctuation, letterlike,
 * arrow and math symbols, the five markup-escape names, and further Latin and punctuation entries,
 * ending with euro. All entries but the last go in through DebugLogger.putEntities in batches of
 * four; euro is added with a direct put.
 */
package app.html;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.DebugLogger;

import java.util.HashMap;

/**
 * Has no instance state; every use goes through the static ENTITIES map, which is complete once
 * class initialization has finished.
 */
public final class HtmlEntities {
    // HTML entity name -> character it stands for
    public static final HashMap<String, Character> ENTITIES = new HashMap<>();

    static {
        DebugLogger.putEntities('\u00a0', ENTITIES, "nbsp", '\u00a1', "iexcl", '\u00a2', "cent", '\u00a3', "pound");
        DebugLogger.putEntities('\u00a4', ENTITIES, "curren", '\u00a5', "yen", '\u00a6', "brvbar", '\u00a7', "sect");
        DebugLogger.putEntities('\u00a8', ENTITIES, "uml", '\u00a9', "copy", '\u00aa', "ordf", '\u00ab', "laquo");
        DebugLogger.putEntities('\u00ac', ENTITIES, "not", '\u00ad', "shy", '\u00ae', "reg", '\u00af', "macr");
        DebugLogger.putEntities('\u00b0', ENTITIES, "deg", '\u00b1', "plusmn", '\u00b2', "sup2", '\u00b3', "sup3");
        DebugLogger.putEntities('\u00b4', ENTITIES, "acute", '\u00b5', "micro", '\u00b6', "para", '\u00b7', "middot");
        DebugLogger.putEntities('\u00b8', ENTITIES, "cedil", '\u00b9', "sup1", '\u00ba', "ordm", '\u00bb', "raquo");
        DebugLogger.putEntities('\u00bc', ENTITIES, "frac14", '\u00bd', "frac12", '\u00be', "frac34", '\u00bf', "iquest");
        // Names are case-sensitive String keys, so "Agrave" here and "agrave" further down are
        // separate entries for the upper- and lower-case letters.
        DebugLogger.putEntities('\u00c0', ENTITIES, "Agrave", '\u00c1', "Aacute", '\u00c2', "Acirc", '\u00c3', "Atilde");
        DebugLogger.putEntities('\u00c4', ENTITIES, "Auml", '\u00c5', "Aring", '\u00c6', "AElig", '\u00c7', "Ccedil");
        DebugLogger.putEntities('\u00c8', ENTITIES, "Egrave", '\u00c9', "Eacute", '\u00ca', "Ecirc", '\u00cb', "Euml");
        DebugLogger.putEntities('\u00cc', ENTITIES, "Igrave", '\u00cd', "Iacute", '\u00ce', "Icirc", '\u00cf', "Iuml");
        DebugLogger.putEntities('\u00d0', ENTITIES, "ETH", '\u00d1', "Ntilde", '\u00d2', "Ograve", '\u00d3', "Oacute");
        DebugLogger.putEntities('\u00d4', ENTITIES, "Ocirc", '\u00d5', "Otilde", '\u00d6', "Ouml", '\u00d7', "times");
        DebugLogger.putEntities('\u00d8', ENTITIES, "Oslash", '\u00d9', "Ugrave", '\u00da', "Uacute", '\u00db', "Ucirc");
        DebugLogger.putEntities('\u00dc', ENTITIES, "Uuml", '\u00dd', "Yacute", '\u00de', "THORN", '\u00df', "szlig");
        DebugLogger.putEntities('\u00e0', ENTITIES, "agrave", '\u00e1', "aacute", '\u00e2', "acirc", '\u00e3', "atilde");
        DebugLogger.putEntities('\u00e4', ENTITIES, "auml", '\u00e5', "aring", '\u00e6', "aelig", '\u00e7', "ccedil");
        DebugLogger.putEntities('\u00e8', ENTITIES, "egrave", '\u00e9', "eacute", '\u00ea', "ecirc", '\u00eb', "euml");
        DebugLogger.putEntities('\u00ec', ENTITIES, "igrave", '\u00ed', "iacute", '\u00ee', "icirc", '\u00ef', "iuml");
        DebugLogger.putEntities('\u00f0', ENTITIES, "eth", '\u00f1', "ntilde", '\u00f2', "ograve", '\u00f3', "oacute");
        DebugLogger.putEntities('\u00f4', ENTITIES, "ocirc", '\u00f5', "otilde", '\u00f6', "ouml", '\u00f7', "divide");
        DebugLogger.putEntities('\u00f8', ENTITIES, "oslash", '\u00f9', "ugrave", '\u00fa', "uacute", '\u00fb', "ucirc");
        DebugLogger.putEntities('\u00fc', ENTITIES, "uuml", '\u00fd', "yacute", '\u00fe', "thorn", '\u00ff', "yuml");
        DebugLogger.putEntities('\u0192', ENTITIES, "fnof", '\u0391', "Alpha", '\u0392', "Beta", '\u0393', "Gamma");
        DebugLogger.putEntities('\u0394', ENTITIES, "Delta", '\u0395', "Epsilon", '\u0396', "Zeta", '\u0397', "Eta");
        DebugLogger.putEntities('\u0398', ENTITIES, "Theta", '\u0399', "Iota", '\u039a', "Kappa", '\u039b', "Lambda");
        DebugLogger.putEntities('\u039c', ENTITIES, "Mu", '\u039d', "Nu", '\u039e', "Xi", '\u039f', "Omicron");
        DebugLogger.putEntities('\u03a0', ENTITIES, "Pi", '\u03a1', "Rho", '\u03a3', "Sigma", '\u03a4', "Tau");
        DebugLogger.putEntities('\u03a5', ENTITIES, "Upsilon", '\u03a6', "Phi", '\u03a7', "Chi", '\u03a8', "Psi");
        DebugLogger.putEntities('\u03a9', ENTITIES, "Omega", '\u03b1', "alpha", '\u03b2', "beta", '\u03b3', "gamma");
        DebugLogger.putEntities('\u03b4', ENTITIES, "delta", '\u03b5', "epsilon", '\u03b6', "zeta", '\u03b7', "eta");
        DebugLogger.putEntities('\u03b8', ENTITIES, "theta", '\u03b9', "iota", '\u03ba', "kappa", '\u03bb', "lambda");
        DebugLogger.putEntities('\u03bc', ENTITIES, "mu", '\u03bd', "nu", '\u03be', "xi", '\u03bf', "omicron");
        DebugLogger.putEntities('\u03c0', ENTITIES, "pi", '\u03c1', "rho", '\u03c2', "sigmaf", '\u03c3', "sigma");
        DebugLogger.putEntities('\u03c4', ENTITIES, "tau", '\u03c5', "upsilon", '\u03c6', "phi", '\u03c7', "chi");
        DebugLogger.putEntities('\u03c8', ENTITIES, "psi", '\u03c9', "omega", '\u03d1', "thetasym", '\u03d2', "upsih");
        DebugLogger.putEntities('\u03d6', ENTITIES, "piv", '\u2022', "bull", '\u2026', "hellip", '\u2032', "prime");
        DebugLogger.putEntities('\u2033', ENTITIES, "Prime", '\u203e', "oline", '\u2044', "frasl", '\u2118', "weierp");
        DebugLogger.putEntities('\u2111', ENTITIES, "image", '\u211c', "real", '\u2122', "trade", '\u2135', "alefsym");
        DebugLogger.putEntities('\u2190', ENTITIES, "larr", '\u2191', "uarr", '\u2192', "rarr", '\u2193', "darr");
        DebugLogger.putEntities('\u2194', ENTITIES, "harr", '\u21b5', "crarr", '\u21d0', "lArr", '\u21d1', "uArr");
        DebugLogger.putEntities('\u21d2', ENTITIES, "rArr", '\u21d3', "dArr", '\u21d4', "hArr", '\u2200', "forall");
        DebugLogger.putEntities('\u2202', ENTITIES, "part", '\u2203', "exist", '\u2205', "empty", '\u2207', "nabla");
        DebugLogger.putEntities('\u2208', ENTITIES, "isin", '\u2209', "notin", '\u220b', "ni", '\u220f', "prod");
        DebugLogger.putEntities('\u2211', ENTITIES, "sum", '\u2212', "minus", '\u2217', "lowast", '\u221a', "radic");
        DebugLogger.putEntities('\u221d', ENTITIES, "prop", '\u221e', "infin", '\u2220', "ang", '\u2227', "and");
        DebugLogger.putEntities('\u2228', ENTITIES, "or", '\u2229', "cap", '\u222a', "cup", '\u222b', "int");
        DebugLogger.putEntities('\u2234', ENTITIES, "there4", '\u223c', "sim", '\u2245', "cong", '\u2248', "asymp");
        DebugLogger.putEntities('\u2260', ENTITIES, "ne", '\u2261', "equiv", '\u2264', "le", '\u2265', "ge");
        DebugLogger.putEntities('\u2282', ENTITIES, "sub", '\u2283', "sup", '\u2284', "nsub", '\u2286', "sube");
        DebugLogger.putEntities('\u2287', ENTITIES, "supe", '\u2295', "oplus", '\u2297', "otimes", '\u22a5', "perp");
        DebugLogger.putEntities('\u22c5', ENTITIES, "sdot", '\u2308', "lceil", '\u2309', "rceil", '\u230a', "lfloor");
        DebugLogger.putEntities('\u230b', ENTITIES, "rfloor", '\u2329', "lang", '\u232a', "rang", '\u25ca', "loz");
        DebugLogger.putEntities('\u2660', ENTITIES, "spades", '\u2663', "clubs", '\u2665', "hearts", '\u2666', "diams");
        // These are the markup-escape names; "amp" maps to '&', so decoding "&amp;lt;" once gives
        // "&lt;", not '<'.
        DebugLogger.putEntities('\"', ENTITIES, "quot", '&', "amp", '\'', "apos", '<', "lt");
        // "gt" completes the escape set; the rest of this line starts the extra Latin letters such
        // as "OElig".
        DebugLogger.putEntities('>', ENTITIES, "gt", '\u0152', "OElig", '\u0153', "oelig", '\u0160', "Scaron");
        DebugLogger.putEntities('\u0161', ENTITIES, "scaron", '\u0178', "Yuml", '\u02c6', "circ", '\u02dc', "tilde");
        DebugLogger.putEntities('\u2002', ENTITIES, "ensp", '\u2003', "emsp", '\u2009', "thinsp", '\u200c', "zwnj");
        DebugLogger.putEntities('\u200d', ENTITIES, "zwj", '\u200e', "lrm", '\u200f', "rlm", '\u2013', "ndash");
        DebugLogger.putEntities('\u2014', ENTITIES, "mdash", '\u2018', "lsquo", '\u2019', "rsquo", '\u201a', "sbquo");
        DebugLogger.putEntities('\u201c', ENTITIES, "ldquo", '\u201d', "rdquo", '\u201e', "bdquo", '\u2020', "dagger");
        DebugLogger.putEntities('\u2021', ENTITIES, "Dagger", '\u2030', "permil", '\u2039', "lsaquo", '\u203a', "rsaquo");
        // Each putEntities call here carries exactly four pairs, so this single leftover entry is
        // added directly; a repeated name passed to put would replace the earlier value rather
        // than add a second one.
        ENTITIES.put("euro", '\u20ac');
    }
}
