/*
 * Checked exception for deployment setup failures, which AppVersionJson throws when its file reads
 * empty. The no-argument form carries an empty message.
 */
package com.huawei.bsp.deploy.exception;

public class DeployException extends Exception
{
    private static final long serialVersionUID = -5432155420079324601L;

    public DeployException()
    {
        super( "" );
    }

    public DeployException( String message )
    {
        super( message );
    }

    public DeployException( Throwable cause )
    {
        super( cause );
    }
}
