package app.core.config;

public class AppConfig {
}
