/*
 * Starts the Spring Boot server with caching on and MyBatis mappers scanned from the mapper
 * package, and adds bean aliases, a password encoder and a request interceptor.
 */
package com.zaltelio.pms.msgapi;

import com.zaltelio.pms.msgapi.interceptor.TrackingLogInterceptor;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;
import org.springframework.security.crypto.password.StandardPasswordEncoder;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@SpringBootApplication
@EnableCaching
@MapperScan("com.zaltelio.pms.msgapi.mapper")
public class MsgApiApplication implements WebMvcConfigurer {

	public static void main(String[] args) {
		SpringApplication.run(MsgApiApplication.class, args);
	}

	/**
	 * The controllers ask for the in/out services by these names: the web one, and the default one
	 * that api.inout.service names (useSession-, onlyDefaultKey- or noEncryptInOutProcessService).
	 */
	@Bean
	public static BeanFactoryPostProcessor inOutProcessAliases(Environment env) {
		// Declared static so this post-processor runs early, before other beans are made, without
		// needing this configuration class first; the aliases therefore exist before controllers
		// are wired.
		return beanFactory -> {
			// The property's value must name an existing bean; when it is unset, the session-key
			// service becomes the default.
			beanFactory.registerAlias(env.getProperty("api.inout.service", "useSessionInOutProcessService"), "defaultInOutProcessService");
			beanFactory.registerAlias("webCallInOutProcessService", "webInOutProcessService");
		};
	}

	@Bean
	@SuppressWarnings("deprecation")
	public StandardPasswordEncoder standardPasswordEncoder() {
		return new StandardPasswordEncoder();
	}

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		// Added with no path patterns, so it runs for every handler that Spring MVC maps.
		registry.addInterceptor(new TrackingLogInterceptor());
	}
}
