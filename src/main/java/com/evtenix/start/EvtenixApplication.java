/*
 * Boots the Spring Boot application. It scans com.evtenix for components and servlet components,
 * MyBatis mappers in any com.evtenix.*.dao package and entities in any com.evtenix.*.model
 * package. It also turns on scheduling, async execution and annotation-driven transactions.
 */
package com.evtenix.start;

import com.evtenix.listener.ApplicationStartupListener;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@SpringBootApplication
@ServletComponentScan
//定时器
@EnableScheduling
@EnableAsync
@EnableTransactionManagement
@ComponentScan("com.evtenix")
@MapperScan("com.evtenix.*.dao")
@EntityScan(basePackages = "com.evtenix.*.model")
public class EvtenixApplication {

	public static void main(String[] args) {
		SpringApplication springApplication = new SpringApplication(EvtenixApplication.class);
		// The listener is added to the SpringApplication itself rather than declared as a bean.
		// That way it also gets the events fired before the application context exists.
		springApplication.addListeners(new ApplicationStartupListener());
		springApplication.run(args);
	}

}
