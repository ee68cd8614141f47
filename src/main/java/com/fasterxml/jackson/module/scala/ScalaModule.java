package com.fasterxml.jackson.module.scala;

@Deprecated
public class ScalaModule extends DefaultScalaModule {

    private final String NAME = "ScalaModule";
    
    public ScalaModule() {
        super();
    }
    
    /**
     * Reports "ScalaModule" as the module name rather than the inherited one.
     */
    @Override
    public String getModuleName() {
        return NAME;
    }
}
