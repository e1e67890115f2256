/*
 * Tests the OperateLog aspect end to end. Each call to an annotated controller method, through
 * MockMvc or directly, must publish one LogHappenEvent. Its LogInfo carries the annotation's
 * module and type numbers and names, the content template filled from the arguments, a success
 * flag and the result text. Its RequestInfo carries the parameters, the collected headers, the
 * client IP and the parsed user agent. A Collector bean records every event and is cleared before
 * each test; the cases cover failed results, calls outside a request, void methods with JSON
 * arguments and a template index past the arguments.
 */
package cn.mitafen.library.module.logger;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import cn.mitafen.library.basic.vo.response.JsonResult;
import cn.mitafen.library.basic.vo.service.Result4Handle;
import cn.mitafen.library.module.logger.annotation.OperateLog;
import cn.mitafen.library.module.logger.listener.LogHappenEvent;
import cn.mitafen.library.module.logger.listener.RequestInfo;
import cn.mitafen.library.module.logger.vo.LogInfo;
import cn.mitafen.library.module.resultconversion.annotation.ResultConversionAuto;

import com.alibaba.fastjson.JSONObject;

import eu.bitwalker.useragentutils.Browser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Data;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.context.event.EventListener;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;

@SpringBootTest
@AutoConfigureMockMvc
class OperateLogTest {

    /**
     * Browser user-agent string; the parsed RequestInfo must report its browser group as
     * Browser.CHROME.
     */
    private static final String CHROME = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 "
            + "(KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    /**
     * Imports the controller and collector into the scanned library context, so the aspect wraps
     * the controller and the collector receives the published events.
     */
    @SpringBootApplication(scanBasePackages = "cn.mitafen.library")
    @Import({TestController.class, Collector.class})
    static class TestApplication {
    }

    /**
     * Bound from request parameters by name, so a name parameter fills the ${1.name} placeholder.
     */
    @Data
    public static class Person {
        private String name;
    }

    @RestController
    static class TestController {
        @GetMapping("/greet")
        @OperateLog(operationContent = "${0} by ${1.name}", operationModuleNo = 3, operationModuleName = "用户",
                operationTypeNo = 7, operationTypeName = "问候", isLogin = true)
        @ResultConversionAuto
        public Object greet(String action, Person person, boolean success) {
            Result4Handle result = new Result4Handle();
            result.setSuccess(success);
            result.setData(action);
            return result;
        }

        /**
         * No request mapping, so it is only called directly; ${0.name} reads a key of the
         * JSONObject argument.
         */
        @OperateLog(operationContent = "renamed ${0.name}", operationModuleNo = 1, operationTypeNo = 1)
        public void rename(JSONObject person) {
        }

        @GetMapping("/broken")
        @OperateLog(operationContent = "${2}", operationModuleNo = 1, operationTypeNo = 1)
        public Object broken(String action) {
            return action;
        }
    }

    static class Collector {
        /**
         * Shared between the listener and the test's reads; emptied before each test.
         */
        final List<LogHappenEvent> events = Collections.synchronizedList(new ArrayList<>());

        @EventListener
        public void collect(LogHappenEvent event) {
            events.add(event);
        }
    }

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private Collector collector;
    @Autowired
    private TestController controller;

    @BeforeEach
    void clear() {
        collector.events.clear();
    }

    @Test
    void loggedCallPublishesCompleteEvent() throws Exception {
        // Only the tenant header is expected in the collected header map, so token and User-Agent
        // must not appear there. The IP must be the first entry of the forwarded chain, trimmed.
        mockMvc.perform(get("/greet").param("action", "wave").param("name", "tom").param("success", "true")
                .header("tenant", "t1").header("token", "secret").header("User-Agent", CHROME)
                .header("X-Forwarded-For", "127.0.0.2, 127.0.0.3"));

        assertEquals(1, collector.events.size());
        LogInfo logInfo = collector.events.get(0).getLogInfo();
        assertEquals("wave by tom", logInfo.getOperationContent());
        assertTrue(logInfo.isSuccess());
        assertEquals(3, logInfo.getModuleNo());
        assertEquals("用户", logInfo.getModuleName());
        assertEquals(7, logInfo.getTypeNo());
        assertEquals("问候", logInfo.getTypeName());
        assertTrue(logInfo.isLogin());
        assertTrue(logInfo.getResultContent().contains("wave"));

        RequestInfo requestInfo = collector.events.get(0).getRequestInfo();
        assertArrayEquals(new String[]{"tom"}, requestInfo.getParam().get("name"));
        assertEquals(Collections.singletonMap("tenant", "t1"), requestInfo.getHeader());
        assertEquals("127.0.0.2", requestInfo.getIp());
        assertEquals(Browser.CHROME, requestInfo.getUserAgent().getBrowser().getGroup());
    }

    @Test
    void failedResultIsLoggedAsFailure() throws Exception {
        // There is no name parameter, so Person.name stays null and renders as "null". With no
        // forwarding header, the IP falls back to the mock's default remote address.
        mockMvc.perform(get("/greet").param("action", "wave").param("success", "false"));

        assertEquals(1, collector.events.size());
        assertFalse(collector.events.get(0).getLogInfo().isSuccess());
        assertEquals("wave by null", collector.events.get(0).getLogInfo().getOperationContent());
        assertEquals("127.0.0.1", collector.events.get(0).getRequestInfo().getIp());
    }

    @Test
    void callOutsideWebRequestKeepsResultAndIsLogged() {
        // Clears any bound request, so the aspect must work without a current request; the IP then
        // comes back null.
        RequestContextHolder.resetRequestAttributes();

        // The injected bean is the proxied controller, so result conversion and logging still
        // apply to a plain method call.
        Object result = controller.greet("wave", new Person(), true);

        assertTrue(result instanceof JsonResult);
        assertEquals(1, collector.events.size());
        assertEquals("wave by null", collector.events.get(0).getLogInfo().getOperationContent());
        assertNull(collector.events.get(0).getRequestInfo().getIp());
    }

    @Test
    void voidMethodWithAbsentJsonKeyIsLogged() {
        controller.rename(new JSONObject());

        assertEquals(1, collector.events.size());
        assertEquals("renamed null", collector.events.get(0).getLogInfo().getOperationContent());
        // A void return is logged as the text "null".
        assertEquals("null", collector.events.get(0).getLogInfo().getResultContent());
    }

    @Test
    void indexPastArgumentsPublishesNoEvent() {
        // The failure reaches perform as an exception, and no event may be published.
        assertThrows(Exception.class, () -> mockMvc.perform(get("/broken").param("action", "wave")));
        assertTrue(collector.events.isEmpty());
    }
}
