/*
 * Wraps a nullable string id as a value type, so two instances are equal exactly when their
 * strings match (both null counts as a match) and a null id hashes to 0.
 */
package config2

class ConfigId(val configId: String?)
{
    override fun equals(other: Any?): Boolean
    {
        if (this === other)
        {
            return true
        }
        
        if (other !is ConfigId)
        {
            return false
        }
        
        if (configId != other.configId)
        {
            return false
        }
        
        return true
    }
    
    override fun hashCode(): Int
    {
        return configId?.hashCode() ?: 0
    }
    
    override fun toString(): String
    {
        return "ConfigIdConfig(configId=$configId)"
    }
}
