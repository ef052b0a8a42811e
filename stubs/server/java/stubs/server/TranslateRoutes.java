package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend stand-in's endpoints of this area (see BackendServer): stand-ins for the two Google
 * Cloud services of the document translation, on the same port (the app sets both clients' root URL
 * from its base URL). No API key is made or checked. Errors carry a numeric "code", as the Google
 * clients parse it.
 * - Cloud Vision v1 images:annotate: TEXT_DETECTION hands the decoded image to Debian's tesseract-ocr
 *   with its Japanese and Vietnamese data, and returns the text as the first text annotation.
 * - Cloud Translation v2 (as its Google API client sends it, wrapped in "data"): no service translating
 *   Japanese and Vietnamese can be had here, so ja→vi and vi→ja go word by word with the words this
 *   stand-in holds (every entry of data/course.json with "meaning" and "word"/"kanji"), longest match
 *   first, leaving unknown words as they are.
 */
class TranslateRoutes {
    private static final String JAPANESE = "[\\p{IsHan}\\p{IsHiragana}\\p{IsKatakana}\\u3000-\\u303F\\uFF00-\\uFFEF]";

    static void register(BackendServer s) {
        Map<String, String> jaVi = new HashMap<>();
        Map<String, String> viJa = new HashMap<>();
        collect(s.data("course"), jaVi, viJa);

        s.on("POST", "/v1/images:annotate", req -> {
            JsonArray responses = new JsonArray();
            for (JsonElement el : req.json.getAsJsonArray("requests")) {
                JsonObject request = el.getAsJsonObject();
                JsonObject response = new JsonObject();
                boolean text = false;
                for (JsonElement f : request.getAsJsonArray("features")) {
                    text |= "TEXT_DETECTION".equals(f.getAsJsonObject().get("type").getAsString());
                }
                if (text) {
                    String found = ocr(request.getAsJsonObject("image").get("content").getAsString());
                    if (!found.isEmpty()) {
                        JsonObject annotation = new JsonObject();
                        annotation.addProperty("description", found);
                        JsonArray annotations = new JsonArray();
                        annotations.add(annotation);
                        response.add("textAnnotations", annotations);
                    }
                }
                responses.add(response);
            }
            JsonObject out = new JsonObject();
            out.add("responses", responses);
            return out;
        });

        s.on("POST", "/language/translate/v2", req -> {
            JsonObject body = req.json == null ? new JsonObject() : req.json.has("data") ? req.json.getAsJsonObject("data") : req.json;
            String source = body.has("source") ? body.get("source").getAsString() : "";
            String target = body.has("target") ? body.get("target").getAsString() : "";
            if (!(source + ">" + target).matches("ja>vi|vi>ja")) {
                throw new BackendServer.ApiError(400, "400", "Bad language pair: " + source + ">" + target);
            }
            JsonArray translations = new JsonArray();
            JsonElement q = body.get("q");
            for (JsonElement text : q == null ? new JsonArray() : q.isJsonArray() ? q.getAsJsonArray() : wrap(q)) {
                JsonObject translation = new JsonObject();
                translation.addProperty("translatedText", source.equals("ja")
                        ? jaToVi(text.getAsString(), jaVi) : viToJa(text.getAsString(), viJa));
                translations.add(translation);
            }
            JsonObject data = new JsonObject();
            data.add("translations", translations);
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });
    }

    /** Every object with a "meaning" and a Japanese form ("kanji" and/or "word"), anywhere in the data. */
    static void collect(JsonElement el, Map<String, String> jaVi, Map<String, String> viJa) {
        if (el.isJsonArray()) {
            for (JsonElement child : el.getAsJsonArray()) collect(child, jaVi, viJa);
        } else if (el.isJsonObject()) {
            JsonObject o = el.getAsJsonObject();
            if (o.has("meaning") && (o.has("word") || o.has("kanji"))) {
                String meaning = o.get("meaning").getAsString();
                String kanji = o.has("kanji") ? o.get("kanji").getAsString() : "";
                String word = o.has("word") ? o.get("word").getAsString() : "";
                if (!kanji.isEmpty()) jaVi.putIfAbsent(kanji, meaning);
                if (!word.isEmpty()) jaVi.putIfAbsent(word, meaning);
                viJa.putIfAbsent(meaning.toLowerCase(Locale.ROOT), kanji.isEmpty() ? word : kanji);
            }
            for (Map.Entry<String, JsonElement> e : o.entrySet()) collect(e.getValue(), jaVi, viJa);
        }
    }

    /** Japanese has no spaces between words: each space-separated part is matched character by character. */
    static String jaToVi(String text, Map<String, String> dict) {
        List<String> out = new ArrayList<>();
        for (String part : text.trim().split("\\s+")) {
            out.addAll(wordByWord(Arrays.asList(part.split("")), "", dict));
        }
        return String.join(" ", out);
    }

    static String viToJa(String text, Map<String, String> dict) {
        return String.join(" ", wordByWord(Arrays.asList(text.trim().split("\\s+")), " ", dict));
    }

    /**
     * Longest run of units (characters or words) found in the dictionary first; units found in no
     * entry are kept as they are (a run of them as one piece).
     */
    static List<String> wordByWord(List<String> units, String glue, Map<String, String> dict) {
        int longest = 0;
        for (String key : dict.keySet()) longest = Math.max(longest, glue.isEmpty() ? key.length() : key.split(glue).length);
        List<String> out = new ArrayList<>();
        StringBuilder unknown = new StringBuilder();
        int i = 0;
        while (i < units.size()) {
            int n = Math.min(longest, units.size() - i);
            while (n > 0 && !dict.containsKey(String.join(glue, units.subList(i, i + n)).toLowerCase(Locale.ROOT))) n--;
            if (n == 0) {
                unknown.append(unknown.length() > 0 ? glue : "").append(units.get(i++));
                continue;
            }
            if (unknown.length() > 0) out.add(unknown.toString());
            unknown.setLength(0);
            out.add(dict.get(String.join(glue, units.subList(i, i + n)).toLowerCase(Locale.ROOT)));
            i += n;
        }
        if (unknown.length() > 0) out.add(unknown.toString());
        return out;
    }

    /** The image (base64, URL-safe as the Google client sends it, or plain) read by tesseract-ocr. */
    static String ocr(String base64) throws InterruptedException {
        byte[] image = Base64.getDecoder().decode(base64.replace('-', '+').replace('_', '/'));
        Path file = null;
        try {
            file = Files.createTempFile("ocr", ".img");
            Files.write(file, image);
            Process p = new ProcessBuilder("tesseract", file.toString(), "stdout", "-l", "jpn+vie")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("tesseract-ocr failed");
            // tesseract may space out Japanese characters; the service returns them joined.
            return text.replaceAll("(?<=" + JAPANESE + ")[ \\t]+(?=" + JAPANESE + ")", "").trim();
        } catch (IOException e) {
            throw new BackendServer.ApiError(500, "500", String.valueOf(e));
        } finally {
            if (file != null) file.toFile().delete();
        }
    }

    private static JsonArray wrap(JsonElement el) {
        JsonArray a = new JsonArray();
        a.add(el);
        return a;
    }
}
