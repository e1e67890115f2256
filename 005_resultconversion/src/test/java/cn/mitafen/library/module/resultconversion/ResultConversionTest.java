/*
 * Checks the result-conversion aspects through a Spring proxy. Service methods echo their
 * argument, so any difference in the returned value comes from the aspects. @ResultConversionAuto
 * picks a converter from the static registry in ConverterHandleAuto by result type, while
 * @ResultConversion uses the converter class given in the annotation. Because that registry is
 * static and several tests replace or clear it, each test is followed by a reset to the three
 * standard mappings.
 */
package cn.mitafen.library.module.resultconversion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import cn.mitafen.library.basic.vo.Result;
import cn.mitafen.library.basic.vo.response.JsonResult;
import cn.mitafen.library.basic.vo.response.code.ResultCode;
import cn.mitafen.library.basic.vo.service.Result4Handle;
import cn.mitafen.library.basic.vo.service.Result4List;
import cn.mitafen.library.basic.vo.service.Result4PageTable;
import cn.mitafen.library.module.resultconversion.annotation.ResultConversion;
import cn.mitafen.library.module.resultconversion.annotation.ResultConversionAuto;
import cn.mitafen.library.module.resultconversion.converter.Result4Handle2JsonResultConverter;
import cn.mitafen.library.module.resultconversion.converter.Result4List2JsonResultConverter;
import cn.mitafen.library.module.resultconversion.converter.Result4PageTable2JsonResultConverter;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;

@SpringBootTest
class ResultConversionTest {

    /**
     * The nested configuration scans the library package so the aspects are active, and imports
     * Service as a bean so its calls pass through the proxy.
     */
    @SpringBootApplication(scanBasePackages = "cn.mitafen.library")
    @Import(Service.class)
    static class TestApplication {
    }

    static class Service {
        @ResultConversionAuto
        public Object auto(Object result) {
            return result;
        }

        @ResultConversion(resultConverter = Result4Handle2JsonResultConverter.class)
        public Object named(Object result) {
            return result;
        }

        @ResultConversion
        public Object byDefault(Object result) {
            return result;
        }
    }

    @Autowired
    private Service service;

    @AfterEach
    void restoreConverters() {
        // The registry is cleared first and then refilled, so a lambda converter or an emptied map
        // from one test does not carry over to the next.
        ConverterHandleAuto.clearResultConverter();
        ConverterHandleAuto.registerResultConverter(Result4Handle.class, new Result4Handle2JsonResultConverter());
        ConverterHandleAuto.registerResultConverter(Result4PageTable.class, new Result4PageTable2JsonResultConverter());
        ConverterHandleAuto.registerResultConverter(Result4List.class, new Result4List2JsonResultConverter());
    }

    /**
     * Every handle carries data "data", so each assertion can check that conversion keeps the
     * payload.
     */
    private static Result4Handle handle(boolean success, String message) {
        Result4Handle handle = new Result4Handle();
        handle.setSuccess(success);
        handle.setMessage(message);
        handle.setData("data");
        return handle;
    }

    /**
     * The JsonResult field result is compared against the numeric code of the expected ResultCode,
     * not the enum itself.
     */
    private static void assertJson(Object actual, ResultCode code, String message, Object data) {
        JsonResult json = (JsonResult) actual;
        assertEquals(code.getCode(), json.getResult());
        assertEquals(message, json.getMessage());
        assertEquals(data, json.getData());
    }

    @Test
    void autoConvertsHandleResults() {
        // A null success message becomes the SUCCESS default text, and "好" is kept. A failure with
        // an empty message gets the FAIL_COMMON_OPERATION default text, so an empty string is
        // handled like null. "坏" is kept.
        assertJson(service.auto(handle(true, null)), ResultCode.SUCCESS, ResultCode.SUCCESS.getMessage(), "data");
        assertJson(service.auto(handle(true, "好")), ResultCode.SUCCESS, "好", "data");
        assertJson(service.auto(handle(false, "")), ResultCode.FAIL_COMMON_OPERATION,
                ResultCode.FAIL_COMMON_OPERATION.getMessage(), "data");
        assertJson(service.auto(handle(false, "坏")), ResultCode.FAIL_COMMON_OPERATION, "坏", "data");
    }

    @Test
    void autoConvertsListsAndLeavesOtherTypes() {
        Result4PageTable<String> page = new Result4PageTable<>();
        page.setRows(Arrays.asList("a"));
        page.setTotal(1);
        // For a page table, the data is the page object itself, not its rows.
        assertJson(service.auto(page), ResultCode.SUCCESS, ResultCode.SUCCESS.getMessage(), page);

        List<String> rows = Arrays.asList("a", "b");
        Result4List<String> list = new Result4List<>();
        list.setList(rows);
        assertJson(service.auto(list), ResultCode.SUCCESS, ResultCode.SUCCESS.getMessage(), rows);

        // Values that the registry does not map come back unchanged: a plain string, and a
        // JsonResult as the very same instance.
        assertEquals("plain", service.auto("plain"));
        JsonResult json = new JsonResult();
        assertSame(json, service.auto(json));
    }

    @Test
    void autoFollowsRegisteredConverters() {
        JsonResult replaced = new JsonResult();
        // Registering again for Result4Handle replaces the built-in converter. After clearing, no
        // converter matches, so the raw handle is returned.
        ConverterHandleAuto.registerResultConverter(Result4Handle.class, result -> replaced);
        assertSame(replaced, service.auto(handle(true, null)));

        ConverterHandleAuto.clearResultConverter();
        Result4Handle raw = handle(true, null);
        assertSame(raw, service.auto(raw));
    }

    @Test
    void autoReturnsRawResultWhenConversionFails() {
        // A converter that throws does not propagate the exception; the caller gets the
        // unconverted handle.
        ConverterHandleAuto.registerResultConverter(Result4Handle.class, result -> {
            throw new IllegalStateException("broken");
        });
        Result4Handle raw = handle(true, null);
        assertSame(raw, service.auto(raw));
    }

    @Test
    void namedConverterIsApplied() {
        assertJson(service.named(handle(false, "坏")), ResultCode.FAIL_COMMON_OPERATION, "坏", "data");
        Result result = handle(true, null);
        // With no converter named, the Result comes back as the same instance, and a non-Result
        // passes through the named converter untouched.
        assertSame(result, service.byDefault(result));
        assertEquals("plain", service.named("plain"));
    }
}
