package app.config;

/**
 * The same settings as config.AppConfig, under the name the splash code reads them by: the
 * fields are AppConfig's own (static members are inherited), so both names share one value.
 */
public class AppSettings extends config.AppConfig {
}
