/*
 * Starts the example web application, scanning the library package as well as this one so the
 * library's aspects, listeners and processors are registered.
 */
package cn.mitafen.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 示例应用：扫描本库与本包
 */
@SpringBootApplication(scanBasePackages = {"cn.mitafen.library", "cn.mitafen.example"})
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
