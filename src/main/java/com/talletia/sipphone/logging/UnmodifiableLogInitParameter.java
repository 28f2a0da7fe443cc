/*
 * Read-only snapshot of a LoggerParameter, returned by LoggerFactory.getInitParameter: the
 * constructor copies all six settings, and every setter override throws
 * UnsupportedOperationException. Later changes to the source object do not show through.
 */
package com.talletia.sipphone.logging;

import java.util.logging.Level;

class UnmodifiableLogInitParameter extends LoggerParameter
{

    UnmodifiableLogInitParameter(final LoggerParameter aParameter)
    {
        // The super calls bypass the throwing overrides below; they are the only way to fill the
        // parent's private fields.
        super.setLevel(aParameter.getLevel());
        super.setFileSizeLimit(aParameter.getFileSizeLimit());
        super.setCharsetName(aParameter.getCharsetName());
        super.setPathName(aParameter.getPathName());
        super.setRetentionDay(aParameter.getRetentionDay());
        super.setUseParentHandlers(aParameter.isUseParentHandlers());
    }

    @Override
    public void setCharsetName(String aCharsetName)
    {
        // Thrown for any value, including one equal to the current setting.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setFileSizeLimit(Long aFileSizeLimit)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setLevel(Level aLevel)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setPathName(String aPathName)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setRetentionDay(Integer aRetentionDay)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setUseParentHandlers(boolean isUseParentHandlers)
    {
        throw new UnsupportedOperationException();
    }
}
