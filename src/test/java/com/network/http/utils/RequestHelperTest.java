/*
 * Checks RequestHelper's builders against exact output. buildUrl must append encoded parameters
 * after an existing query with an ampersand, or start a query with a question mark, repeating a
 * key for each of its values in map order. buildBody must give a FormBody while there are only
 * fields and a MultipartBody once a file is attached.
 */
package com.network.http.utils;

import com.network.http.model.RequestParams;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RequestHelperTest {
    @Test
    public void buildsTheUrlWithEncodedValuesAfterAnExistingQuery() {
        Map<String, List<String>> params = new LinkedHashMap<>();
        // The first value is non-ASCII and holds a space, which must come out as UTF-8
        // percent-escapes and a plus sign; the second holds an ampersand, which must be escaped so
        // it is not read as a separator.
        params.put("name", Arrays.asList("冰 球", "a&b"));
        assertEquals("http://h/p?x=1&name=%E5%86%B0+%E7%90%83&name=a%26b",
                RequestHelper.buildUrl("http://h/p?x=1", params));
        assertEquals("http://h/p?page=2",
                RequestHelper.buildUrl("http://h/p", Collections.singletonMap("page", Collections.singletonList("2"))));
    }

    @Test
    public void buildsAFormBodyFromFieldsAndMultipartWhenFilesAreAttached() throws Exception {
        RequestParams params = new RequestParams();
        params.fields.put("phone", Collections.singletonList("13800138000"));
        params.fields.put("id[]", Arrays.asList("1", "2"));
        FormBody form = (FormBody) RequestHelper.buildBody(params, false);
        Buffer buffer = new Buffer();
        form.writeTo(buffer);
        // The brackets in the key are escaped, and each value of id[] becomes its own pair.
        assertEquals("phone=13800138000&id%5B%5D=1&id%5B%5D=2", buffer.readUtf8());

        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        RequestParams.FileEntry entry = new RequestParams.FileEntry();
        entry.file = file;
        entry.fileName = "photo.png";
        entry.contentType = MediaType.parse("image/png");
        params.files.put("img[]", Collections.singletonList(entry));
        MultipartBody multipart = (MultipartBody) RequestHelper.buildBody(params, false);
        // Four parts: one for phone, two for the id[] values and one for the file.
        assertEquals(4, multipart.size());
        buffer = new Buffer();
        multipart.writeTo(buffer);
        String text = buffer.readUtf8();
        assertTrue(text.contains("name=\"img[]\"; filename=\"photo.png\""));
        assertTrue(text.contains("Content-Type: image/png"));
    }
}
