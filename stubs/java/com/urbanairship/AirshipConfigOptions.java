// Plain stand-in for the Urban Airship (Airship) Android SDK, which Maven does not serve.
// It talks to no server and posts nothing: it only holds what it is given.
package com.urbanairship;

public class AirshipConfigOptions {
    public final String developmentAppKey;
    public final String developmentAppSecret;
    public final String productionAppKey;
    public final String productionAppSecret;
    public final boolean inProduction;
    public final int developmentLogLevel;
    public final int productionLogLevel;
    public final boolean autoLaunchApplication;
    public final int notificationIcon;
    public final int notificationLargeIcon;
    public final int notificationAccentColor;

    private AirshipConfigOptions(Builder builder) {
        developmentAppKey = builder.developmentAppKey;
        developmentAppSecret = builder.developmentAppSecret;
        productionAppKey = builder.productionAppKey;
        productionAppSecret = builder.productionAppSecret;
        inProduction = builder.inProduction;
        developmentLogLevel = builder.developmentLogLevel;
        productionLogLevel = builder.productionLogLevel;
        autoLaunchApplication = builder.autoLaunchApplication;
        notificationIcon = builder.notificationIcon;
        notificationLargeIcon = builder.notificationLargeIcon;
        notificationAccentColor = builder.notificationAccentColor;
    }

    public String getAppKey() {
        return inProduction ? productionAppKey : developmentAppKey;
    }

    public String getAppSecret() {
        return inProduction ? productionAppSecret : developmentAppSecret;
    }

    public static class Builder {
        private String developmentAppKey;
        private String developmentAppSecret;
        private String productionAppKey;
        private String productionAppSecret;
        private boolean inProduction;
        /**
         * An unset log level stays 0 in this stub. The Airship builder defaults the development
         * level to Log.DEBUG and the production level to Log.ERROR.
         */
        private int developmentLogLevel;
        private int productionLogLevel;
        /**
         * autoLaunchApplication stays false here unless it is set, while the Airship builder
         * starts it at true.
         */
        private boolean autoLaunchApplication;
        private int notificationIcon;
        private int notificationLargeIcon;
        private int notificationAccentColor;

        public Builder setDevelopmentAppKey(String value) { developmentAppKey = value; return this; }
        public Builder setDevelopmentAppSecret(String value) { developmentAppSecret = value; return this; }
        public Builder setProductionAppKey(String value) { productionAppKey = value; return this; }
        public Builder setProductionAppSecret(String value) { productionAppSecret = value; return this; }
        public Builder setInProduction(boolean value) { inProduction = value; return this; }
        public Builder setDevelopmentLogLevel(int value) { developmentLogLevel = value; return this; }
        public Builder setProductionLogLevel(int value) { productionLogLevel = value; return this; }
        public Builder setAutoLaunchApplication(boolean value) { autoLaunchApplication = value; return this; }
        public Builder setNotificationIcon(int value) { notificationIcon = value; return this; }
        public Builder setNotificationLargeIcon(int value) { notificationLargeIcon = value; return this; }
        public Builder setNotificationAccentColor(int value) { notificationAccentColor = value; return this; }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
