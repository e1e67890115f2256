/*
 * Boots the whole example application with MockMvc and calls each endpoint once, checking one or
 * two JSON fields of each answer.
 */
package cn.mitafen.example;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Needs the local MariaDB and account that .ci/run sets up.
 */
@SpringBootTest
@AutoConfigureMockMvc
class ExampleApplicationTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void endpointsAnswer() throws Exception {
        // Greet with success true is converted to result 200, and the greeting is kept as data.
        mockMvc.perform(get("/greet").param("name", "tom").param("success", "true"))
                .andExpect(jsonPath("$.result").value(200)).andExpect(jsonPath("$.data").value("你好，tom"));
        // Convert with success false maps to result 500 and keeps the handle's message.
        mockMvc.perform(get("/convert").param("name", "tom").param("success", "false"))
                .andExpect(jsonPath("$.result").value(500)).andExpect(jsonPath("$.message").value("没有 tom"));
        // Backup and restore answer in their own shape, with a string resultCode, not the numeric
        // result used by JsonResult.
        mockMvc.perform(post("/backup").param("databases", "mysql"))
                .andExpect(jsonPath("$.resultCode").value("SUCCESS"));
        // A nonexistent restore file must yield FAIL rather than an exception.
        mockMvc.perform(post("/restore").param("file", "/missing.sql"))
                .andExpect(jsonPath("$.resultCode").value("FAIL"));
    }
}
