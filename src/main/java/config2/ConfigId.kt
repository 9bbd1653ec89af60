package config2

class ConfigId(val configId: String?)
{
    /**
     * Equal when the configId strings match, both null included; hashCode maps null to 0 to stay
     * consistent.
     */
    override fun equals(obj: Any?): Boolean
    {
        if (this === obj)
        {
            return true
        }
        
        if (obj !is ConfigId)
        {
            return false
        }
        
        val otherConfig = obj
        if (configId != otherConfig.configId)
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
