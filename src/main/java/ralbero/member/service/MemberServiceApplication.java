/*
 * Boots Spring with the JPA entities and repositories scanned under the member model package, then
 * configures Motan to export the annotated services. The AnnotationBean finds them in the apiImpl
 * package, and the motan protocol bean is the default. The basic service config refers to the
 * registry and the export protocol by their bean names. A QueryByPage bean backed by the
 * JdbcTemplate is also provided.
 */
package ralbero.member.service;

import com.weibo.api.motan.config.springsupport.AnnotationBean;
import com.weibo.api.motan.config.springsupport.BasicServiceConfigBean;
import com.weibo.api.motan.config.springsupport.ProtocolConfigBean;
import com.weibo.api.motan.config.springsupport.RegistryConfigBean;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Bean;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.jdbc.core.JdbcTemplate;

import ralbero.utils.sql.QueryByPage;

/**
 * Starts the member service and exports the Motan services of the apiImpl package on motan.port.
 */
@SpringBootApplication
@EntityScan("ralbero.member.model")
@EnableJpaRepositories("ralbero.member.model.repository")
public class MemberServiceApplication {

    public static void main(String[] args) {
        SpringApplication.run(MemberServiceApplication.class, args);
    }

    /**
     * The method is static so Spring can create this post-processing bean before the configuration
     * class's other beans exist.
     */
    @Bean
    public static AnnotationBean motanAnnotationBean() {
        AnnotationBean annotationBean = new AnnotationBean();
        annotationBean.setPackage("ralbero.member.service.apiImpl");
        return annotationBean;
    }

    @Bean(name = "motan")
    public ProtocolConfigBean motanProtocol() {
        ProtocolConfigBean protocol = new ProtocolConfigBean();
        protocol.setDefault(true);
        protocol.setName("motan");
        return protocol;
    }

    /** Clients connect straight to the port, so the registry is the in-process one. */
    @Bean(name = "registry")
    public RegistryConfigBean registry() {
        RegistryConfigBean registry = new RegistryConfigBean();
        registry.setRegProtocol("local");
        return registry;
    }

    @Bean
    public BasicServiceConfigBean motanServerBasicConfig(@Value("${motan.port:8002}") int port) {
        BasicServiceConfigBean config = new BasicServiceConfigBean();
        // With no motan.port property the export is "motan:8002"; with motan.port=9000 it becomes
        // "motan:9000". The name before the colon matches the protocol bean named motan.
        config.setExport("motan:" + port);
        config.setRegistry("registry");
        config.setShareChannel(true);
        return config;
    }

    @Bean
    public QueryByPage queryByPage(JdbcTemplate jdbcTemplate) {
        return new QueryByPage(jdbcTemplate);
    }
}
