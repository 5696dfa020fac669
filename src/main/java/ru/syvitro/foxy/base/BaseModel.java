/*
 * Abstract model base whose constructor calls the subclass's inject() first.
 */
package ru.syvitro.foxy.base;

public abstract class BaseModel {

    public BaseModel() {
        inject();
    }

    protected abstract void inject();
}
